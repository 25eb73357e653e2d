package com.dalteza.fusionapplication.feature.buildinginfo

import android.os.Parcelable
import com.dalteza.fusionapplication.data.Gallery
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** The building information response: the tabs to show and what each tab lists. */
@Parcelize
class BuildingInfoModel(
    @JvmField var status: String? = null,
    @JvmField var message: String? = null,
    @JvmField var name: String? = null,
    @JvmField var address: String? = null,
    @JvmField var city: String? = null,
    @JvmField var country: String? = null,
    @JvmField var phone: String? = null,
    @JvmField var eMail: String? = null,
    @JvmField var lat: String? = null,
    @JvmField var lng: String? = null,
    @JvmField var leasingPhoto: String? = null,
    @JvmField var tabs: ArrayList<String>? = null,
    @JvmField var tabTitles: HashMap<String, String>? = null,
    @JvmField var listDirectory: ArrayList<ModelKeyContacts>? = null,
    @JvmField var listKeyContacts: ArrayList<ModelKeyContacts>? = null,
    @JvmField var gallery: @RawValue ArrayList<Gallery>? = null
) : Parcelable

/** One contact of the building directory or of the key contacts. */
@Parcelize
class ModelKeyContacts(
    @JvmField var name: String? = null,
    @JvmField var tenantName: String? = null,
    @JvmField var position: String? = null,
    @JvmField var blurb: String? = null,
    @JvmField var photo: String? = null,
    @JvmField var email: String? = null,
    @JvmField var mobile: String? = null,
    @JvmField var webLink: String? = null
) : Parcelable
