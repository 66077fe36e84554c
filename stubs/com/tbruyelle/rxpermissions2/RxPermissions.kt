// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which is not served here. It asks the
// system through a headless fragment and emits one Permission per name from the real answer, or,
// combined, one for all the names.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions private constructor(private val fm: () -> FragmentManager) {
    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })
    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { e ->
        val m = fm()
        val f = m.findFragmentByTag(TAG) as AskFragment?
            ?: AskFragment().also { m.beginTransaction().add(it, TAG).commitNow() }
        f.ask(permissions, e)
    }

    /** One Permission for all [permissions]: granted when all are, rationale when any has one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().map { all ->
            Permission(all.joinToString { it.name }, all.all { it.granted }, all.any { it.shouldShowRequestPermissionRationale })
        }.toObservable()

    class AskFragment : Fragment() {
        // Only one request is held here: a second ask before the answer replaces the first
        // emitter, which then never completes, whereas RxPermissions keeps a subject per
        // permission name.
        private var pending: Pair<Array<out String>, ObservableEmitter<Permission>>? = null

        private fun has(p: String) =
            ContextCompat.checkSelfPermission(requireContext(), p) == PackageManager.PERMISSION_GRANTED

        fun ask(perms: Array<out String>, e: ObservableEmitter<Permission>) {
            val missing = perms.filterNot { has(it) }
            if (missing.isEmpty()) emit(perms, e, emptyMap())
            else { pending = perms to e; requestPermissions(missing.toTypedArray(), 42) }
        }

        // The request code is ignored here, unlike RxPermissions, whose fragment drops results for
        // other codes.
        override fun onRequestPermissionsResult(code: Int, names: Array<out String>, results: IntArray) {
            val (perms, e) = pending ?: return
            pending = null
            emit(perms, e, names.indices.associate { names[it] to (results[it] == PackageManager.PERMISSION_GRANTED) })
        }

        private fun emit(perms: Array<out String>, e: ObservableEmitter<Permission>, answer: Map<String, Boolean>) {
            for (p in perms) {
                val g = answer[p] ?: has(p)
                e.onNext(Permission(p, g, !g && shouldShowRequestPermissionRationale(p)))
            }
            e.onComplete()
        }
    }

    companion object { private const val TAG = "RxPermissionsStandIn" }
}
