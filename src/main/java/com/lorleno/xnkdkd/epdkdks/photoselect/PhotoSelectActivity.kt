/*
 * Lists the device's shared images in a grid, lets the user tick up to maxSelect of them, and
 * copies the ticked files into new files before returning to the caller. photoList, selectedCount
 * and selectedPaths are shared by the tap handler, copySelectedPhotos and finishWithResult.
 * initData loads the images and sets the handlers. The next-step button runs its check through
 * AdBannerHelper.showThenRun. The result carries the last copied path under "photos" with result
 * code 701.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import common.ad.kit.core.AdBannerHelper
import common.base.lib.core.file.FileUtils
import app.core.common.tools.model.PhotoItem
import app.location.amap.client.CountdownDateUtil
import app.location.amap.client.CountdownEntryHolder
import common.utils.lib.core.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.th.magnifier.quying.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PhotoSelectActivity : BaseActivity2() {
    private var selectedCount = 0
    private var photoList: MutableList<PhotoItem> = ArrayList()
    private val adapter: LanguageAdapter by lazy { LanguageAdapter(this) }
    private var selectedPaths: MutableList<String> = ArrayList()
    private var maxSelect = 20

    override fun getLayoutId(): Int {
        return 2131427367
    }

    override fun initView(savedInstanceState: Bundle?) {
        val flBannerAd: FrameLayout = findViewById(R.id.fl_a_container)
        AdBannerHelper.loadBanner(this, flBannerAd)
    }
    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // This replaces the field's starting value of 20, so only one photo can be ticked at a
        // time.
        maxSelect = 1
        CountdownEntryHolder.fitTitleBar(this, findViewById(R.id.ly_top_title))
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        loadImages(this)
        adapter.널해리해해양해리 { _, view, position ->
            if (view.id == R.id.ck) {
                // Once the limit is reached, an unticked item is refused, but a ticked item can
                // still be unticked, which lowers the count.
                if (selectedCount == maxSelect && !photoList[position].isSelected) {
                    ToastUtils.showToast("最多支持选择${maxSelect}张")
                } else {
                    adapter.toggleChecked(position)
                    // The count is adjusted from the item's isSelected as read after toggleChecked
                    // has run.
                    if (photoList[position].isSelected) {
                        //选中
                        selectedCount++
                    } else {
                        selectedCount--
                    }
                }
                // The label is refreshed after every tap on the checkbox, including refused ones.
                findViewById<TextView>(R.id.tv_selector_number).text = "已选择图片${selectedCount}张"
            }
        }
        CountdownDateUtil.setClickListener(findViewById(R.id.tv_next_step), object : CountdownDateUtil.OnClickCallback {
            override fun onClick() {
                AdBannerHelper.showThenRun(this@PhotoSelectActivity) {
                    // The count is checked inside the callback, so it reflects the selection at
                    // the moment showThenRun runs the block.
                    if (selectedCount > 0) {
                        copySelectedPhotos()
                    } else {
                        //تحديد صورة
                        ToastUtils.showToast("请选择图片")
                    }

                }
            }
        })
    }



    //完成选择后携带结果返回
    fun finishWithResult(path: String) {
        val intent = Intent()
        intent.putExtra("photos", path)
        setResult(701, intent)
        finish()
    }
    /**
     * Copies in 1024-byte chunks and returns 0 on success or -1 if opening, reading or writing
     * throws; use closes both streams even when an error occurs.
     */
    fun copyFile(oldPath: String, newPath: String): Int {
        var errCode = 0
        var byteRead = 0
        try {
            val oldFile = File(oldPath)
            FileInputStream(oldFile).use { input ->
                FileOutputStream(newPath).use { output ->
                    val bt = ByteArray(1024)
                    // read returns -1 at end of file, which ends the loop; also stores the count
                    // so write copies only the bytes just read.
                    while (input.read(bt).also { byteRead = it } > 0) {
                        output.write(bt, 0, byteRead)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            return -1
        }
        return errCode
    }

    //拷贝选择的图片
    @SuppressLint("SuspiciousIndentation")
    private fun copySelectedPhotos() {
        // A new list on each run means a second tap does not count copies from an earlier attempt.
        selectedPaths = ArrayList()
        for (i in photoList.indices) {
            if (photoList[i].isSelected) {
                val path: String? = photoList[i].path
                if (!path.isNullOrEmpty() && File(path).exists()) {
                    val file: File =
                        FileUtils.createFile(this, System.currentTimeMillis().toString() + ".jpg")
                    // The first failed copy stops the loop with a toast, and any files copied
                    // before it are kept.
                    if (copyFile(path, file.absolutePath) == -1) {
                        ToastUtils.showToast("图片复制失败")
                        return
                    }
                    selectedPaths.add(file.absolutePath)
                    // With selectedCount 1, the first copy makes the size 1, so the activity
                    // finishes with that file's path.
                    if (selectedPaths.size == selectedCount)
                        finishWithResult(file.absolutePath)
                }
            }
        }
    }

    //加载图片目录
    fun loadImages(context: Context) {
        photoList.clear()
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver = context.contentResolver
        // A null projection, selection and sort order ask for every column and row in the
        // provider's default order.
        val cursor: Cursor? = mContentResolver.query(mImageUri, null,
            null, null, null)
        // This brace-less if governs only the try block. An empty but non-null cursor falls
        // through, the loop adds nothing, and the grid gets an empty list.
        if (cursor == null || cursor.count <= 0) //没有扫描出图片
            try {
                if (cursor == null || Build.VERSION.SDK.toInt() < 14) {
                    cursor?.close()
                    return
                }
            } catch (e: java.lang.Exception) {
            }
        while (cursor!!.moveToNext()) {
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // A path with no dot gives lastIndexOf -1, so the whole path becomes the extension and
            // fails the filter; "/x/IMG.JPG" gives "JPG", which passes once lowercased.
            val extension = path.substring(path.lastIndexOf(".") + 1, path.length)
            if (extension.lowercase() != "jpg" && extension.lowercase() != "png"
                && extension.lowercase() != "jpeg" && extension.lowercase() != "bmp") continue
            val photoItem = PhotoItem()
            // Only entries whose file is present on disk are listed.
            if (File(path).exists()) {
                photoItem.path = path
                photoList.add(photoItem)
            }
        }
        try {
            cursor.close()
        } catch (e: java.lang.Exception) {
        }
        // The adapter is attached and filled only after the scan, so the grid shows the filtered
        // list.
        findViewById<RecyclerView>(R.id.rv_photo_album).adapter = adapter
        adapter.양양널리양(photoList)
    }

}
