package com.dalteza.fusionapplication.feature.braxos

import com.dalteza.fusionapplication.customview.CustomBottomSheet

/**
 * The app's themed bottom sheet ([CustomBottomSheet]) as the Braxos screens name it.
 */
abstract class CbreBottomSheet : CustomBottomSheet()
