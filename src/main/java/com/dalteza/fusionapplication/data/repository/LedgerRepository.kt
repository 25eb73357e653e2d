package com.dalteza.fusionapplication.data.repository

/** Backend access of the ledger; handed to the settings interactor. */
class LedgerRepository
