package com.dalteza.fusionapplication.data.repository

/** Handed to the home view model with the other home repositories. */
class ConfigRepository
