package com.dalteza.fusionapplication.data.repository

/** Backend access of offers; handed to the offers interactors. */
class OffersRepository
