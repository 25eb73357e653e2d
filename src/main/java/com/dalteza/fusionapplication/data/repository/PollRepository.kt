package com.dalteza.fusionapplication.data.repository

/** Backend access of polls; handed to the poll interactor. */
class PollRepository
