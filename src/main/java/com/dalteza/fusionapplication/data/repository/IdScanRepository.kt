package com.dalteza.fusionapplication.data.repository

/** Backend access of ID scans; handed to the ID scanner interactors. */
class IdScanRepository
