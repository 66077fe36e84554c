/*
 * Takes a SplashRepository as a plain constructor parameter and keeps no state.
 */
package com.rs.colorful.camera.model

import app.resolve.data.remote.repository.impl.SplashRepository
import com.rs.colorful.camera.model.base.BaseViewModel

class SplashViewModel(splashRepository: SplashRepository) : BaseViewModel()
