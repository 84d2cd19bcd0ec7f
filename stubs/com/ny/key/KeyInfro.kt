// Stand-in for the caller-show account SDK (a sign-in service that is not rebuilt here):
// it answers every request with no key.
package com.ny.key

open class AccountCallBack {
    open fun callshowInfro(key: String?) {
    }
}

object KeyInfro {
    fun getAcccount(appSource: String, debug: Boolean, callBack: AccountCallBack) {
        callBack.callshowInfro(null)
    }
}
