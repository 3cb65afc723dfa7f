package com.gallevia.babyschedule.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallevia.babyschedule.data.repository.SyncCoordinator
import kotlinx.coroutines.launch

/** A tab's view model that reloads its scope through SyncCoordinator. */
abstract class SyncViewModel : ViewModel() {

    abstract val syncScope: SyncCoordinator.SyncScope

    open fun refreshFromCloud() {
        viewModelScope.launch { SyncCoordinator.refresh(syncScope) }
    }
}
