/*
 * Stores the running Application in a static field when onCreate runs.
 */
package cn.com.privemex

import android.app.Application

open class MyApp : Application(){

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: MyApp
    }
}
