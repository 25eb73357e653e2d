package com.dalteza.fusionapplication.data.repository

import model.HostDao

/** The backend hosts kept in HostDatabase; load() reads them into [hosts]. */
class HostRepository(private val hostDao: HostDao) {

    var hosts: List<HostDao.Host> = emptyList()
        private set

    fun load() {
        hosts = hostDao.getAll()
    }
}
