/*
 * Registers the app's Koin dependencies: one shared DataSource, the repositories built on it or
 * built bare, and the four screen view models, each given one resolved dependency. get() resolves
 * by expected type, so each constructor's parameter type must have a registration here or in
 * another loaded module.
 */
package com.rs.colorful.camera

import app.resolve.data.remote.repository.impl.SplashRepository
import app.resolve.data.remote.repository.impl.UpdateRepository
import camera.model.repository.datasource.DataSource
import com.rs.colorful.camera.model.FeedbackViewModel
import com.rs.colorful.camera.model.HsAiViewModel
import com.rs.colorful.camera.model.MainViewModel
import com.rs.colorful.camera.model.SplashViewModel
import common.base.data.source.remote.repository.FeedbackRepository
import common.base.data.source.remote.repository.HsRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single { DataSource() }
    single { UpdateRepository(get()) }
    single { FeedbackRepository(get()) }
    single { HsRepository() }
    single { SplashRepository() }
    viewModel { MainViewModel(get()) }
    viewModel { FeedbackViewModel(get()) }
    viewModel { HsAiViewModel(get()) }
    viewModel { SplashViewModel(get()) }
}
