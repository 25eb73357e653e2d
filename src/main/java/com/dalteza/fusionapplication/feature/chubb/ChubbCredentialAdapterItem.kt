/*
 * Binds a user name and a tenant name into an NFC card layout as one item of the Chubb credentials
 * list.
 */
package com.dalteza.fusionapplication.feature.chubb

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.NfcCardBinding

data class ChubbCredentialAdapterItem(
    private val userName: String,
    private val tenantName: String
) : ListItem<NfcCardBinding>() {
    override val layoutId: Int = R.layout.item_chubb_credential
    /**
     * Fixed value, so every instance reports the same itemId.
     */
    override var itemId: String = "chubb"

    override fun bind(binding: NfcCardBinding, position: Int) {
        binding.labelUserName.text = userName
        binding.labelTenantName.text = tenantName
    }

    override fun createBinding(view: View): NfcCardBinding = NfcCardBinding.bind(view)
}
