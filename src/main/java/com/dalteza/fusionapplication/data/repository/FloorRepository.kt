package com.dalteza.fusionapplication.data.repository

/** Backend access of floors and interest groups; handed to the settings interactor. */
class FloorRepository
