/*
 * Shows the user's saved pictures in a three-column grid and lets them select and delete entries.
 * Picture paths come from a list stored under the key templates in SharedPreUtils. getData
 * rebuilds dataList from that list, keeping only paths whose file still exists, and hands it to
 * MinePAdapter. An edit toggle switches item taps from opening ShowPicActivity to collecting paths
 * in chooseDeletePicture, which the delete button removes from the stored list after a
 * confirmation dialog. A separate flow requests storage and camera permissions and then opens a
 * picker or camera screen chosen by type.
 */
package com.rs.colorful.camera.ui.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.rs.colorful.camera.R
import com.rs.colorful.camera.adapter.MinePAdapter
import com.rs.colorful.camera.bean.MinePicBean
import com.rs.colorful.camera.dialogutils.WmMineDeleteDialogWm
import com.rs.colorful.camera.dialogutils.WmPermissionsTipDialogWm
import com.rs.colorful.camera.ui.base.BaseFragment
import com.rs.colorful.camera.ui.camera.SelectPictureActivity
import com.rs.colorful.camera.ui.camera.TakeCamActivity
import com.rs.colorful.camera.util.PermissionUtil
import com.rs.colorful.camera.util.RxUtils
import com.rs.colorful.camera.util.SharedPreUtils
import com.rs.colorful.camera.util.StatusBarUtil
import com.rs.colorful.camera.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_mine.*
import java.io.File

class MeFragment:BaseFragment() {

    /**
     * True while taps select pictures for deletion instead of opening them; tv_edit toggles it,
     * and getData forces it false when the list becomes empty.
     */
    var isEdit:Boolean = false
    var minePAdapter: MinePAdapter? = null
    var wmMineDeleteDialog: WmMineDeleteDialogWm? = null
    private var wmPermissionsDialog: WmPermissionsTipDialogWm? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine
    }



    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type:Int) {
        val rxPermissions = RxPermissions(this)
        // requestEachCombined emits one Permission for all three entries. It is granted only when
        // every entry is granted, and shouldShowRequestPermissionRationale is true when at least
        // one denial can still be asked again, which picks dialog mode 1 over mode 2.
        rxPermissions
            .requestEachCombined(*permissions)
            .subscribe { permission ->
                pos = type
                if (!permission.granted) {
                    if (permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog(1,type)
                    } else {
                        showPermissionDialog(2,type)
                    }
                }else{
                    // Types 3, 6 and 7 open the picture picker, and types 1, 2, 4, 5 and 8 open
                    // the camera screen with isTake set; any other type does nothing after a
                    // grant.
                    if(pos == 3 || pos == 6 || pos == 7){
                        var intent = Intent(activity, SelectPictureActivity::class.java)
                        intent.putExtra("type",type)
                        startActivity(intent)
                    }else if(pos == 1 || pos == 2 || pos == 4 || pos == 5 || pos == 8){
                        var intent = Intent(activity, TakeCamActivity::class.java)
                        intent.putExtra("type",type)
                        intent.putExtra("isTake",true)
                        startActivity(intent)
                    }
                }
            }
    }

    private fun showPermissionDialog(type:Int,requestType:Int) {
        if(wmPermissionsDialog == null){
            wmPermissionsDialog = WmPermissionsTipDialogWm(requireContext())
        }
        // The dialog is reused, so the listener is replaced on every show. This keeps the retry
        // bound to the current requestType.
        wmPermissionsDialog!!.setOnSelectButtonListener(object : WmPermissionsTipDialogWm.OnSelectQuitListener {
            override fun sure() {
                // Mode 1 re-runs the request for the same type, while any other mode opens the
                // app's system settings so the user can grant access there.
                if(type ==1 ){
                    checkAndRequestPermission(requestType)
                }else{
                    PermissionUtil.goToSetting(activity)
                }
            }
        })
        wmPermissionsDialog!!.show()
    }

    /**
     * All three go into a single combined request, so one denial is enough to fail the whole
     * request.
     */
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA)


    /**
     * MinePAdapter receives this same list object, and getData clears and refills it in place
     * rather than replacing it.
     */
    var dataList:MutableList<MinePicBean> = ArrayList()

    fun getData(){
        dataList.clear()
        var savedPaths = SharedPreUtils.getInstance().getDataList<String>("templates")
        for (i in savedPaths.indices) {
            var minePicBean = MinePicBean()
            var f = File(savedPaths[i])
            // Missing files are skipped for display but stay in the stored list; for example,
            // three stored paths with one deleted file show two tiles.
            if(f.exists()){
                minePicBean.picUrl = savedPaths[i]
                dataList.add(minePicBean)
            }
        }
        // With nothing to show, edit mode and any selection are reset, so the hidden edit button
        // is not left in its cancel state.
        if(dataList.size == 0){
            isEdit = false
            tv_edit.visibility = View.GONE
            tv_edit.text = "编辑"
            tv_edit.background = resources.getDrawable(R.drawable.rectangle_333)
            rl_delete.visibility = View.GONE
            tv_delete_number.text = "未选择照片"
            minePAdapter!!.isEdit(false)
            minePAdapter!!.setAllPictureNoChoose()
            chooseDeletePicture.clear()
        }else{
            tv_edit.visibility = View.VISIBLE
        }
        minePAdapter!!.setNewInstance(dataList)
        minePAdapter!!.notifyDataSetChanged()
    }

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(activity!!,rl)
        StatusBarUtil.darkMode(activity!!)
        val gridLayoutManager = GridLayoutManager(activity!!, 3)
        rv_mine_fragment.layoutManager = gridLayoutManager
        minePAdapter = MinePAdapter(activity!!,dataList)
        rv_mine_fragment.adapter = minePAdapter
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_list_tip_wm, null)
        val textView = emptyView.findViewById<TextView>(R.id.textView)
        textView.text = "暂无照片内容\n快去首页试用特色相机吧"
        minePAdapter!!.setEmptyView(emptyView)
        // Item taps resolve the MinePicBean from the adapter's current data, so the position
        // matches what the grid displays.
        minePAdapter!!.setOnItemClickListener { adapter, _, position ->
            var item = adapter.data[position] as MinePicBean
            if(isEdit){
                // Selection is keyed by path and each tap toggles it; selecting two pictures puts
                // the count 2 in the label, and deselecting both restores the none-selected text.
                if(chooseDeletePicture.contains(item.picUrl)){
                    chooseDeletePicture.remove(item.picUrl)
                    minePAdapter!!.deleteChooseDeletePicture(position)
                }else{
                    chooseDeletePicture.add(item.picUrl!!)
                    minePAdapter!!.setChooseDeletePicture(position,true)
                }
                minePAdapter!!.notifyItemChanged(position)
                if(chooseDeletePicture.size == 0){
                    tv_delete_number.text = "未选择照片"
                }else{
                    tv_delete_number.text = "选择${chooseDeletePicture.size}张照片"
                }
            }else{
                // Outside edit mode a tap opens the full picture, passing its path as the url
                // extra.
                startActivity(
                    Intent(
                        context!!,
                        ShowPicActivity::class.java
                    ).putExtra("url",item.picUrl))
            }
        }
        getData()
    }

    /**
     * Holds the last requested permission type, written on each result before the dispatch in
     * checkAndRequestPermission.
     */
    private var pos:Int = 1
    override fun onResume() {
        super.onResume()
        // getData dereferences the adapter with !!, so the reload only runs once initFView has
        // created the adapter.
        if (minePAdapter != null) {
            getData()
        }

    }

    override fun onDestroyView() {
        // Removes a pending delayed reload so it cannot touch this fragment's views after they are
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Holds the paths chosen for deletion and is cleared when edit mode ends, after a delete, or
     * when the list becomes empty.
     */
    val chooseDeletePicture:MutableList<String> = ArrayList()
    private val refreshHandler = Handler(Looper.getMainLooper())


    override fun initFData() {
        refresh.setOnRefreshListener {
            // The spinner is held for 2000 ms before the list is reloaded, unless the view is
            // destroyed first.
            refreshHandler.postDelayed({
                refresh.isRefreshing = false
                getData()
            },2000)
        }

        tv_edit.setOnClickListener {
            // Leaving edit mode clears both this fragment's selection and the adapter's marks, so
            // the next edit session starts with nothing selected.
            if(isEdit){
                isEdit = false
                tv_edit.text = "编辑"
                tv_edit.background = resources.getDrawable(R.drawable.rectangle_333)
                rl_delete.visibility = View.GONE
                tv_delete_number.text = "未选择照片"
                chooseDeletePicture.clear()
                minePAdapter!!.setAllPictureNoChoose()
                minePAdapter!!.isEdit(false)

            }else{
                isEdit = true
                tv_edit.text = "取消"
                tv_edit.background = resources.getDrawable(R.drawable.rectangle_red)
                rl_delete.visibility = View.VISIBLE
                tv_delete_number.text = "未选择照片"
                minePAdapter!!.isEdit(true)
            }
            // Every tile's appearance depends on edit mode, so the whole grid is redrawn instead
            // of single items.
            minePAdapter!!.notifyDataSetChanged()
        }

        RxUtils.doubleClick(tv_delete,object : RxUtils.OnEvent {
            override fun onEventClick(){
                // An empty selection only shows a toast and never opens the confirmation dialog.
                if(chooseDeletePicture.size > 0){
                    if(wmMineDeleteDialog == null){
                        wmMineDeleteDialog = WmMineDeleteDialogWm(activity!!)
                    }
                    wmMineDeleteDialog!!.setOnSelectButtonListener(object : WmMineDeleteDialogWm.OnSelectQuitListener {
                        override fun sure() {
                            // Removes every selected path from the stored list, writes the list
                            // back and reloads. Only the stored paths change here, and edit mode
                            // stays on unless the list has become empty.
                            var savedPaths = SharedPreUtils.getInstance().getDataList<String>("templates")
                            savedPaths.removeAll(chooseDeletePicture)
                            SharedPreUtils.getInstance().setDataList("templates",savedPaths)
                            tv_delete_number.text = "未选择照片"
                            chooseDeletePicture.clear()
                            getData()
                            minePAdapter!!.setAllPictureNoChoose()
                            ToastUtils.showLong("删除成功")
                        }
                    })
                    wmMineDeleteDialog!!.show()
                }else{
                    ToastUtils.showLong("请先选择要删除的图片~")
                }
            }

        })
    }
}
