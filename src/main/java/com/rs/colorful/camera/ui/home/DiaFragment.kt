/*
 * Shows a dialog whose text comes from a string resource, using save_success when no id was given.
 * show() stores the message id and cancelability, then under a per-instance lock removes the
 * fragment and, unless isShown is set, adds it under the tag "progressDialogFragment". dismiss()
 * closes it with dismissAllowingStateLoss and clears isShown. show() and dismiss() share the
 * isShown flag, which decides whether a later show() re-adds the fragment.
 */
package com.rs.colorful.camera.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rs.colorful.camera.R

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment

class DiaFragment : DialogFragment() {
    /**
     * Per-instance lock, so only calls on this same fragment are serialized.
     */
    private val DIALOG_LOCK = Any()

    private var isShown = false

    private var messageResId: Int? = null

    fun show(manager: FragmentManager, resId: Int, cancelable: Boolean = false) {
        messageResId = resId
        setCancelable(cancelable)

        synchronized(DIALOG_LOCK) {

            //先移除已有的实例
            manager.beginTransaction().also {
                it.remove(this)
                it.commit()
            }

            // If the flag is still true, the removal above runs but nothing is added back.
            if (!isShown) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        manager.beginTransaction().also {
                            it.add(this, "progressDialogFragment")
                            it.commit()
                        }
                        // Set only after the add is queued; an exception anywhere in the try
                        // leaves it false, so the next show() tries again.
                        isShown = true
                    }
                } catch (e: Exception) {
                    isShown = false
                }
            }
        }

    }

    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                super.dismissAllowingStateLoss()
                isShown = false
            } catch (e: Exception) {
                // A failed dismissal keeps the flag true, so show() will not add the fragment
                // again until a dismissal succeeds.
                isShown = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the id saved by show(), so show() must run before the view is built.
        requireView().findViewById<TextView>(R.id.tvMessage).text = getString(messageResId ?: R.string.save_success)
    }

    companion object{
        fun newInstance(): DiaFragment {
            return DiaFragment()
        }
    }
}
