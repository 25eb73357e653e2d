package com.dalteza.fusionapplication.data.repository

/** Handed to the comfort interactor with the settings. */
class SpinnerItemListener
