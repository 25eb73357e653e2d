package com.dalteza.fusionapplication.data.repository

/** Backend access of floor plans; handed to the floor plans view model. */
class ResourceRepository
