/*
 * Tells Hilt how to build the data layer. Every repository receives the one singleton HostApi,
 * while the repositories themselves are created anew for each injection because they are unscoped.
 * The configuration providers form a chain: CbreConfig comes from the application object, the
 * building data from CbreConfig, and the date formats from the building data.
 */
package com.dalteza.fusionapplication.data

import android.content.Context
import com.dalteza.fusionapplication.common.base.CbreApplication
import com.dalteza.fusionapplication.common.base.CbreConfig
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.api.ApiClient
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.DateFormats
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
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The data layer's injected types: the repositories over one HostApi, and the stored user's data. */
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

    @Provides
    fun provideGson() = ApiClient.getInstance().gson

    @Provides
    fun provideSharedPrefWrapper(@ApplicationContext context: Context) = SharedPrefWrapper(context)

    @Provides
    fun provideCbreConfig(@ApplicationContext context: Context): CbreConfig = (context as CbreApplication).cbreConfig

    @Provides
    fun provideBuildingData(cbreConfig: CbreConfig): BuildingDataModel = cbreConfig.buildingData

    @Provides
    fun provideDateFormats(buildingData: BuildingDataModel): DateFormats = buildingData.dateFormats
}
