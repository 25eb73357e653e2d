package com.dalteza.fusionapplication.data.model

import android.os.Parcelable
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughViewModel
import kotlinx.parcelize.Parcelize

/** The client (landlord) with its states and their buildings; the answer of the client call. */
@Parcelize
class ClientModel(
    @JvmField var status: String? = null,
    @JvmField var message: String? = null,
    @JvmField var authToken: String? = null,
    @JvmField var listState: ArrayList<StateModel> = arrayListOf(),
    @JvmField var walkthrough: List<WalkthroughViewModel>? = null,
) : Parcelable
