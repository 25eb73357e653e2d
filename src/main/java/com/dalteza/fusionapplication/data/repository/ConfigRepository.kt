package com.dalteza.fusionapplication.data.repository

/** Backend access of the home configuration; handed to the home view model. */
class ConfigRepository
