/*
 * Builds a ClientViewModel from the given activity's application and casts it to whatever
 * ViewModel class is requested.
 */
package com.sysatix.golfsales.feature.client

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GolfClientsViewModelFactory(private val activity: GolfClientsActivity) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ClientViewModel(activity.application) as T
    }
}
