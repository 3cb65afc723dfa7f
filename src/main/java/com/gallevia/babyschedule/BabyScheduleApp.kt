/*
 * The application: sets up the key-value store before any screen or repository reads it, then
 * loads the caches and seeds a default baby on first run.
 */
package com.gallevia.babyschedule

import android.app.Application
import com.gallevia.babyschedule.data.repository.DataInitializer
import com.gallevia.babyschedule.util.MMKVStore

class BabyScheduleApp : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKVStore.init(this)
        DataInitializer.init()
    }
}
