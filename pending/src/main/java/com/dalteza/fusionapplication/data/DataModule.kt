package com.dalteza.fusionapplication.data

import com.dalteza.fusionapplication.data.repository.DocumentRepository
import com.dalteza.fusionapplication.data.repository.HostApiRepository
import com.dalteza.fusionapplication.data.repository.LoadingBayRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.data.repository.TaxiRepository
import com.dalteza.fusionapplication.data.repository.TsrRepository
import com.dalteza.fusionapplication.data.repository.VmsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The data layer's injected types, all over one HostApi. */
@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    @Provides
    @Singleton
    fun provideHostApi() = HostApi()

    @Provides
    fun providePaymentRepository(hostApi: HostApi): PaymentRepository = HostApiRepository(hostApi)

    @Provides
    fun provideTaxiRepository(hostApi: HostApi) = TaxiRepository(hostApi)

    @Provides
    fun provideVmsRepository(hostApi: HostApi) = VmsRepository(hostApi)

    @Provides
    fun provideTsrRepository(hostApi: HostApi) = TsrRepository(hostApi)

    @Provides
    fun provideLoadingBayRepository(hostApi: HostApi) = LoadingBayRepository(hostApi)

    @Provides
    fun provideDocumentRepository(hostApi: HostApi) = DocumentRepository(hostApi)
}
