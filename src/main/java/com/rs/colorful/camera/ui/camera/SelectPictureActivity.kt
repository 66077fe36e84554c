/*
 * Shows the device's gallery images in a three-column grid, lets the user pick exactly one, and
 * forwards its path to PictureHcActivity along with the incoming "type" extra. Images are loaded
 * only after the storage and camera permissions pass a check. A camera shortcut opens
 * TakeCamActivity for a result, registers the returned file with the media store and reloads the
 * grid. Selection state is spread over choosePicture, chooseOnePicUrlList and the adapter's own
 * selection, and every path that changes one of them clears all of them together.
 */
package com.rs.colorful.camera.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.colorful.camera.R
import com.rs.colorful.camera.adapter.ChoosePicAdapter
import com.rs.colorful.camera.bean.ChoosePicBean
import com.rs.colorful.camera.dialogutils.WmPermissionsTipDialogWm
import com.rs.colorful.camera.model.HsAiViewModel
import com.rs.colorful.camera.ui.base.BaseVMActivity
import com.rs.colorful.camera.util.MmkvUtil
import com.rs.colorful.camera.util.PermissionUtil
import com.rs.colorful.camera.util.RxUtils
import com.rs.colorful.camera.util.StatusBarUtil
import com.rs.colorful.camera.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SelectPictureActivity : BaseVMActivity<HsAiViewModel>() {
    /**
     * Request code for the camera launch; onActivityResult acts only on a result that carries this
     * code.
     */
    val TAKEPICTURE = 1
    var choosePicAdapter: ChoosePicAdapter? = null

    /**
     * Read from the "type" extra with a default of 1. It is given to the adapter, forwarded to
     * PictureHcActivity, and when it is 5 the camera is opened with type -1 instead of 0.
     */
    var intentType = 1
    var again: String? = null
    /**
     * This exact list instance is handed to ChoosePicAdapter, so getSystemPhotoList refills it in
     * place rather than assigning a new list.
     */
    private val dataList: MutableList<ChoosePicBean> = mutableListOf<ChoosePicBean>()


    private var wmPermissionsDialog: WmPermissionsTipDialogWm? = null //权限提示弹窗

    val permissions = arrayOf( //权限
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    /**
     * When true, the string "111" is posted on the default EventBus both before the camera opens
     * and after a picture is confirmed.
     */
    var isCameraToGallery = false


    //检查权限申请
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // The flag is written before the request, so the system permission prompt is shown only on
        // the first call. Later calls check whether every permission in permissions is granted and
        // otherwise show dialog type 2.
        if (!MmkvUtil.getBoolean("isHomeFragmentReqPer")) {
            MmkvUtil.set("isHomeFragmentReqPer", true)
            val rxPermissions = RxPermissions(this)
            // requestEach emits one result per requested permission, so this block runs three
            // times. For example, two grants and one denial load the list twice and show one
            // dialog; the reload clears dataList first, so no rows are duplicated.
            rxPermissions.requestEach(*permissions).subscribe { permission ->
                when {
                    permission.granted -> {
                        // 用户已经同意该权限
                        getSystemPhotoList(this@SelectPictureActivity)


                    }
                    permission.shouldShowRequestPermissionRationale -> {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        showPermissionDialog(1)
                    }
                    else -> {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        showPermissionDialog(2)
                    }
                }
            }
        } else {
            if (PermissionUtil.isGranted(permissions, this)) {
                getSystemPhotoList(this)

            } else {
                showPermissionDialog(2)
            }
        }


    }

    //权限提示弹窗
    private fun showPermissionDialog(type: Int) {
        // The dialog is created once and reused, but its listener is replaced on every call, so
        // the most recent type decides what "sure" does.
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog = WmPermissionsTipDialogWm(this)
        }
        wmPermissionsDialog!!.setOnSelectButtonListener(object : WmPermissionsTipDialogWm.OnSelectQuitListener {
            override fun sure() {
                // Only type 1 retries. Because the flag was already stored, the retry goes to the
                // else branch and shows dialog type 2 unless every permission is now granted.
                if (type == 1) {
                    checkAndRequestPermission()
                }
            }
        })

        wmPermissionsDialog!!.show()
    }

    //获取手机相册图片
    fun getSystemPhotoList(context: Context): List<String>? {
        // The list is cleared before the query, so an empty or failed query leaves dataList empty
        // and returns null.
        dataList.clear()
        val resultList: MutableList<String> = ArrayList()
        val mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI //mImgUri代表外部存储器
        val mResolver = context.contentResolver //得到内容解析者
        val cursor = mResolver.query(mImgUri, null, null, null, null) //得到游标
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return null
        }
        while (cursor.moveToNext()) { //判断游标是否有下一个位置
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) //获取图片路径
            // The extension is the text after the last dot, lowercased, so "IMG_1.JPG" gives
            // "jpg". A path with no dot yields the whole path, which matches none of the accepted
            // types.
            val type = path.substring(path.lastIndexOf(".") + 1, path.length).toLowerCase()
            if (type == "jpg" || type == "png" || type == "jpeg" || type == "bmp") {
                // Rows whose file no longer exists on disk are skipped.
                if (File(path).exists()) {
                    resultList.add(path)
                }
            }
        }
        cursor.close()
        // distinct() drops paths that the media store lists more than once. The returned
        // resultList keeps those duplicates.
        for (path in resultList.distinct()) {
            dataList.add(ChoosePicBean(path, 1))
        }
        choosePicAdapter?.notifyDataSetChanged()


        return resultList
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == TAKEPICTURE && resultCode == RESULT_OK && intent != null) {
            val bitmapPath = intent.getStringExtra("imageUri")
            if (bitmapPath != null) {
                //把保存的图片添加进媒体库文件中
                if (Build.MANUFACTURER.toUpperCase() != "OPPO" || Build.VERSION.SDK_INT < 29) {
                    if (Build.MANUFACTURER.toUpperCase() != "XIAOMI" || Build.VERSION.SDK_INT < 29) {
                        val contentValues = ContentValues()
                        contentValues.put(MediaStore.Images.Media.DATA, bitmapPath)
                        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        // A media store that refuses the row must not crash the picker.
                        try {
                            this.contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
                            )!!
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // The scan broadcast is sent whether or not the insert ran or failed.
                this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$bitmapPath")))
                // The reload waits 1000 ms and goes back through the permission check, so the new
                // photo appears only if permissions are still granted.
                Handler().postDelayed({
                    checkAndRequestPermission()
                }, 1000)

                // The reload rebuilds dataList, so a selection keyed by position could point at a
                // different image. All selection state is therefore reset and the label returns to
                // its empty text.
                choosePicAdapter!!.deleteAllChoosePicture()
                choosePicture.clear()
                chooseTwoPicUrlList.clear()
                chooseOnePicUrlList.clear()
                val tvChooseNumber = findViewById<TextView>(R.id.tv_choose_number)
                tvChooseNumber.text = "未选择照片"
            }
        }
    }

    /**
     * Holds at most one entry, because each new selection clears the map first. It is keyed by
     * adapter position, and its size drives the label and the confirm-button style.
     */
    var choosePicture = mutableMapOf<Int, Boolean>()
    val chooseTwoPicUrlList: MutableList<String> = mutableListOf()
    val chooseOnePicUrlList: MutableList<String> = mutableListOf()
    /**
     * true gives the confirm button its active background and white text; false gives the grey
     * style.
     */
    fun setSureBg(isPress: Boolean) {
        if (isPress) {
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.shape_ece60026_r24)
            findViewById<TextView>(R.id.tv_sure).setTextColor(resources.getColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.shape_10p_eeeeee_r24)
            findViewById<TextView>(R.id.tv_sure).setTextColor(resources.getColor(R.color.textc4c4c4))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initD() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_take_photo), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (isCameraToGallery){
                    EventBus.getDefault().post("111")
                }
                val intent = Intent(this@SelectPictureActivity, TakeCamActivity::class.java)
                // With intentType 5 the camera receives type -1; every other value sends 0.
                intent.putExtra("type", if (intentType == 5) -1 else 0)
                intent.putExtra("isTake", false)
                startActivityForResult(intent, TAKEPICTURE)
            }
        })


        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_sure), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The confirm button needs a selected URL. It opens the editor with the first URL
                // and intentType, finishes this screen, and only then posts the event.
                if (chooseOnePicUrlList.size > 0) {
                    //跳转编辑页面
                    val intent = Intent(this@SelectPictureActivity, PictureHcActivity::class.java)
                    intent.putExtra("type", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])

                    startActivity(intent)
                    finish()
                    if (isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }

                } else {
                    ToastUtils.showLong("未选择照片")
                }
            }
        })

    }


    @SuppressLint("RestrictedApi")
    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl));
        StatusBarUtil.darkMode(this)
        // The extras are read before the adapter is built, because the adapter's constructor takes
        // intentType.
        intentType = intent.getIntExtra("type", 1)
        again = intent.getStringExtra("again")
        isCameraToGallery = intent.getBooleanExtra("isCameraToGallery", false)
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        // With no item animator, the notify calls below redraw items without change animations.
        findViewById<RecyclerView>(R.id.rv).itemAnimator = null
        choosePicAdapter = ChoosePicAdapter(this, dataList, intentType)
        findViewById<RecyclerView>(R.id.rv).adapter = choosePicAdapter
        // If permissions are already granted, the list loads here synchronously into the adapter
        // that was attached just above.
        checkAndRequestPermission()

        // viewType 2 spans all three columns, one full row. Every other type, including 1, takes a
        // single column, so three such items share a row.
        choosePicAdapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
                //根据viewType布局显示
                when (viewType) {
                    1 -> {
                    }
                    2 -> {
                        //占满一整行（共3列）
                        return 3
                    }
                }
                return 1
            }

        })

        choosePicAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //adapter.data的泛型是<Any,BaseViewHolder>
                //需要对数据进行转换
                val bean = adapter.data.get(position) as ChoosePicBean
                // Tapping the selected item deselects it; tapping any other item moves the
                // selection there. For example, with position 2 selected, tapping 4 clears
                // everything and stores {4: true} with that item's URL, and notifyDataSetChanged
                // redraws both 2 and 4. Deselecting notifies only that one position, since it was
                // the only selected item.
                if (view.id == R.id.tv_choose) {
                    if (choosePicture.containsKey(position)) {
                        choosePicture.clear()
                        choosePicAdapter!!.deleteAllChoosePicture()
                        chooseOnePicUrlList.clear()
                        adapter.notifyItemChanged(position)
                    } else {
                        choosePicture.clear()
                        choosePicAdapter!!.deleteAllChoosePicture()
                        chooseOnePicUrlList.clear()
                        choosePicture[position] = true
                        chooseOnePicUrlList.add(bean.url)
                        choosePicAdapter!!.setChooseOnePicture(position, true)
                        adapter.notifyDataSetChanged()
                    }
                    // After either branch the map holds 0 or 1 entries, so the label shows either
                    // the empty text or a count of one.
                    if (choosePicture.size == 0) {
                        findViewById<TextView>(R.id.tv_choose_number).text = "未选择照片"
                        setSureBg(false)
                    } else {
                        setSureBg(true)
                        findViewById<TextView>(R.id.tv_choose_number).text = "已选择${choosePicture.size}项"

                    }


                }
            }
        })
    }


    /**
     * Supplies the layout to BaseVMActivity.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_select_picture
    }

    override fun initVM(): HsAiViewModel {
        // The view model is resolved through Koin's getViewModel.
        return getViewModel()
    }

    /**
     * No observers are registered for this screen.
     */
    override fun startObserve() {
    }
}
