package com.dalteza.fusionapplication.data.repository

/** Backend access of the home dashboard; handed to the home view model. */
class HomeRepository
