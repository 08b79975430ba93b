/*
 * Requests the picture-storage permissions for a FragmentActivity and reports a single boolean. If
 * every permission is already held, the callback runs at once. Otherwise a RequestFragment with no
 * view is attached; it asks the system, passes the answer to the callback, and removes itself. The
 * permission set is chosen by SDK level on each call.
 */
package com.syradex.util.PermissionUtils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for the storage permissions the picture features need and answers once, with true when
 * all were granted. From Android 13 reading pictures is READ_MEDIA_IMAGES.
 */
class RxPermissionUtil private constructor(private val activity: FragmentActivity?) {

    fun getWriteReadPermiss(result: (Boolean) -> Unit) {
        // With a null activity the method returns without ever calling result.
        val act = activity ?: return
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // True only when each permission in the array is already granted, so the system dialog is
        // skipped.
        if (permissions.all { ContextCompat.checkSelfPermission(act, it) == PackageManager.PERMISSION_GRANTED }) {
            result(true)
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = permissions
        fragment.result = result
        // commitNow attaches the fragment synchronously, after permissions and result are set, so
        // onCreate sees both. AllowingStateLoss lets the commit go through even after the activity
        // saved its state.
        act.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    /** A fragment without a view that makes the request and receives the answer. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var result: ((Boolean) -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (result == null) {
                // Recreated by the system without a caller: nothing to answer.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            // The request is made from the fragment, so the answer comes back to this fragment's
            // onRequestPermissionsResult.
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty grantResults, as when the request is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            result?.invoke(granted)
            // Cleared so that a second delivery cannot call the caller again.
            result = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "RxPermissionUtil"
        /**
         * Answers carrying any other request code are ignored in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE = 4201

        fun getInstance(activity: FragmentActivity?): RxPermissionUtil = RxPermissionUtil(activity)
    }
}
