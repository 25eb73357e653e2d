package com.dalteza.fusionapplication.data.repository

/** Backend access of building and tenancy PINs; handed to the PIN interactors. */
class BuildingRepository
