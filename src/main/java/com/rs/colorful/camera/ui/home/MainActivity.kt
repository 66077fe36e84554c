/*
 * Hosts two tab pages in one container, switching between a home fragment and a MeFragment by
 * hiding every created fragment and then adding or showing the chosen one in a single transaction.
 * initV creates the home fragment, clears any fragments the manager already holds and shows home
 * as the default. It then wires the two tab views so each click resets both tabs' look through
 * updateDefault before highlighting its own. Each tab view's selected flag records which tab is
 * current and makes repeat clicks on it do nothing. A back press finishes the activity only when
 * it comes within two seconds of the previous press.
 */
package com.rs.colorful.camera.ui.home

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.rs.colorful.camera.R
import com.rs.colorful.camera.ui.base.BaseActivity
import com.rs.colorful.camera.ui.mine.MeFragment
import com.rs.colorful.camera.util.AuthService

class MainActivity : BaseActivity() {
    private var homeFragment: HomeFragment? = null
    private var meFragment: MeFragment? = null
    private var firstTime: Long = 0
    override fun setLayoutId(): Int {
        return 2131427359
    }

    override fun initD() {}
    val handler = Handler()
    var isbz = false
    var loadTime: Long = 0
    /**
     * Hides whichever fragments have been created so far; a fragment still null was never added,
     * so it is skipped.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (null != meFragment) {
            transaction.hide(meFragment!!)
        }
        if (null != homeFragment) {
            transaction.hide(homeFragment!!)
        }
    }

    /**
     * 默认显示一个首页
     */
    private fun setDefaultFragment() {
        val fm = supportFragmentManager
        val fragments = fm.fragments
        // Removes every fragment the manager already holds, one commit each, so home goes into an
        // empty container; homeFragment must already be set or the non-null assertion below
        // throws.
        if (fragments != null && fragments.size > 0) {
            for (i in fragments.indices) {
                val ft = supportFragmentManager.beginTransaction()
                ft.remove(fragments[i])
                ft.commit()
            }
        }
        val mImmersionBar: ImmersionBar = ImmersionBar.with(this)
        //设置共同沉浸式样式
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()
        val transaction = fm.beginTransaction()
        transaction.add(R.id.tabContent, homeFragment!!)
        transaction.commit()
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(2131034160))
        findViewById<ImageView>(R.id.iv_two).setImageResource(2131492881)
        findViewById<LinearLayout>(R.id.ll_two).isSelected=true
    }

    /**
     * Puts both tabs back to their unselected look and clears their selected flags; each click
     * handler then marks only the tab being opened.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_three).isSelected=false
        findViewById<LinearLayout>(R.id.ll_two).isSelected=false
        findViewById<LinearLayout>(R.id.ll_bot).setBackgroundColor(resources.getColor(2131034177))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(2131034176))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(2131034176))
        findViewById<ImageView>(R.id.iv_two).setImageResource(2131492880)
        findViewById<ImageView>(R.id.iv_three).setImageResource(2131492949)
    }

    override fun initV(savedInstanceState: Bundle?) {
        val mImmersionBar = ImmersionBar.with(this)
        //设置共同沉浸式样式
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.statusBarColor(2131034158).init()
        loadTime = System.currentTimeMillis()
        if (null == homeFragment) {
            homeFragment = HomeFragment()
        }
        setDefaultFragment()
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            // The selected flag marks the current tab, so clicking it again changes nothing.
            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val mImmersionBar = ImmersionBar.with(this)
            //设置共同沉浸式样式
            mImmersionBar.statusBarDarkFont(true)
            mImmersionBar.init()
            if (null == homeFragment) {
                homeFragment = HomeFragment()
                transaction.add(R.id.tabContent, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(2131034160))
            findViewById<ImageView>(R.id.iv_two).setImageResource(2131492881)
            findViewById<LinearLayout>(R.id.ll_two).isSelected=true
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_three) .setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val mImmersionBar = ImmersionBar.with(this)
            //设置共同沉浸式样式
            mImmersionBar.statusBarDarkFont(true)
            mImmersionBar.init()
            // MeFragment is created and added only on the first visit; on later visits getData is
            // called on the existing instance before it is shown again.
            if (null == meFragment) {
                meFragment = MeFragment()
                transaction.add(R.id.tabContent, meFragment!!)
            } else {
                meFragment!!.getData()
                transaction.show(meFragment!!)
            }
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(2131034160))
            findViewById<ImageView>(R.id.iv_three).setImageResource(2131492950)
            findViewById<LinearLayout>(R.id.ll_three).isSelected=true
            transaction.commit()
        }
        // Runs AuthService.getAuth on a new background thread rather than the main thread, once
        // per initV call.
        Thread { AuthService.getAuth() }.start()
    }

    /**
     * firstTime starts at 0, so the first press always shows the prompt. For example, a press at
     * 10000 ms stores 10000, and a second press at 11500 ms (a gap of 1500, not over 2000)
     * finishes the activity. A second press at 12500 ms would instead show the prompt again.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this,"请再按一次退出程序",Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending callback and message posted to handler, so none of them run after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

}
