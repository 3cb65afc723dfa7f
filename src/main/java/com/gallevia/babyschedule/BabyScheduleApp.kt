/*
 * The application: sets up the key-value store before any screen or repository reads it.
 */
package com.gallevia.babyschedule

import android.app.Application
import com.gallevia.babyschedule.util.MMKVStore

class BabyScheduleApp : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKVStore.init(this)
    }
}
