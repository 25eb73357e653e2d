package com.dalteza.fusionapplication.data.repository

/** Backend access of URL redirects; handed to the redirect interactor. */
class UrlRedirectRepository
