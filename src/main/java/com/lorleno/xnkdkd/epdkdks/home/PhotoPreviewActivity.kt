/*
 * Shows a multi-page photo record passed in the launching intent under "photos" (its title, first
 * image and page count) and offers renaming, saving every page to the shared image collection,
 * sharing the pages as files, and merging them into one PDF to share. initView reads the Photo and
 * wires the buttons. The save and share buttons go through AdBannerHelper callbacks before calling
 * the private action methods, which all read the same photo field and loop over its paths list.
 * Progress flows through the nullable progressFragment and is drawn only while its dialog is
 * showing. The back key and the back icon both open a confirm dialog that finishes the activity.
 */
package com.lorleno.xnkdkd.epdkdks.home

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.models.camera.bean.Photo
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity
import com.th.magnifier.quying.R
import com.drarobex.vmdmdke.osjdkde.PhotoViewModel
import com.widgets.dialog.progress.ProgressDialogFragment
import common.ad.kit.core.AdBannerHelper
import common.camera.kit.core.CameraRepository
import app.location.amap.client.CountdownEntryHolder
import common.base.lib.core.dialog.ConfirmDialog
import common.util.kit.core.Checks
import common.utils.lib.core.ToastUtils
import common.util.kit.core.IntervalClickHelper
import common.util.kit.core.StatusBarHelper
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PhotoPreviewActivity :
    BaseActivity<PhotoViewModel>() {

    /**
     * Created on first use by sharePdf and reused afterwards; while it is null or its dialog is
     * hidden, progress updates are dropped.
     */
    var progressFragment: ProgressDialogFragment? = null

    private var exitDialog: ConfirmDialog? = null
    /**
     * Built once with the title current at first opening, and reused on later openings.
     */
    private var renameDialog: CountdownEntryHolder? = null
    /**
     * Set from the intent in initView; saveAllToAlbum, sharePdf and shareImages return without
     * doing anything while it is null.
     */
    private var photo: Photo? = null

    private fun onBackClick(view: View) {
        showExitConfirm()
    }


    private fun showRenameDialog(view: View) {
        if (renameDialog == null) {
            renameDialog = CountdownEntryHolder(this, "重命名","重命名", photo!!.title)
        }
        // The listener is replaced on every opening. Empty input is ignored; otherwise both the
        // shown title and the in-memory Photo get the new text.
        renameDialog!!.setOnConfirmListener(object : CountdownEntryHolder.OnConfirmListener {
            override fun onConfirm(text: String) {
                if (text.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_title).text = text
                    photo?.title = text
                }
            }
        })
        renameDialog!!.show()
    }

    /**
     * Reports the count of pages handled out of the size of paths, so with 5 pages, after the
     * second one the dialog gets 2 and 5.
     */
    private fun updateProgressUi(progress: Int) {

        if (progressFragment != null) {
            if (progressFragment!!.getDialog() != null) {
                if (progressFragment!!.getDialog()!!.isShowing) {
                    progressFragment!!.updateProgress(progress, photo!!.paths!!.size)
                }
            }

        }
    }

    /**
     * Posts to the UI thread, so callers on any thread can report progress.
     */
    private fun setSaveProgress( progress: Int) {
        runOnUiThread {
            updateProgressUi(progress)
        }
    }

    /**
     * For each page: copy it into targetDir, insert a MediaStore row, write the bytes through the
     * row's uri on Q and later, then broadcast a scan. progress rises before each copy, so 3 pages
     * report 0, 1, 2, 3.
     */
    private fun saveAllToAlbum() {
        if (photo == null) {
            return
        }
        val targetDir =
            Checks.getExternalDir().path +
                    "/" + resources.getString(com.umeng.umzid.R.string.app_name)
        var progress = 0
        setSaveProgress(progress)
        for (index in photo!!.paths!!.indices) {
            progress++
            setSaveProgress(progress)
            // Checked inside the loop, so the folder is created on demand before each copy.
            if (!File(targetDir).exists()) {
                File(targetDir).mkdirs()
            }
            // The index after the timestamp keeps names distinct when two pages are copied in the
            // same millisecond, for example 1700_0.png and 1700_1.png.
            val ouFile =
                File(
                    targetDir,
                    System.currentTimeMillis().toString() + "_" + index + ".png"
                )
            AdBannerHelper.copyFile(
                photo!!.paths!![index],
                ouFile.absolutePath
            )
            val newValues = ContentValues()
            // From Android Q on, MediaStore names the file itself: the row gets a display name and a
            // relative path, and the copy's bytes are written through the row's uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                newValues.put(MediaStore.MediaColumns.DISPLAY_NAME, ouFile.name)
                // Only the last segment of targetDir (the app_name folder) is kept, so the row
                // lands in DCIM/<app_name>.
                newValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + File(targetDir).name)
            } else newValues.put(
                MediaStore.Images.Media.DATA,
                ouFile.absolutePath
            )
            newValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // The !! turns a failed insert into an exception, which ends the loop before the
            // toast.
            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                newValues
            )!!
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentResolver.openOutputStream(uri)!!.use { out -> ouFile.inputStream().use { it.copyTo(out) } }
            }
            // Sent for every page on all versions, with a file: uri that points at the copy in
            // targetDir.
            val intent =
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://${ouFile.absolutePath}")
                )
            sendBroadcast(
                intent
            )
        }

        // Reached only after every page has finished without an exception.
        ToastUtils.showToast("保存成功")
    }

    /**
     * Shows the progress dialog, then passes each page in order to imageToPdf with the same output
     * path, named once per call from the current time.
     */
    private fun sharePdf() {
        photo?.let {
            val targetDir =
                Checks.getExternalDir().path +
                        "/" + resources.getString(com.umeng.umzid.R.string.app_name)
            val outfile =
                File(targetDir + "/" + System.currentTimeMillis() + ".pdf")
            if (progressFragment == null) {
                progressFragment = ProgressDialogFragment(this)
            }
            progressFragment!!.show(supportFragmentManager)
            var progress = 0
            setSaveProgress( progress)
            for (index in it.paths!!.indices) {
                progress++
                 setSaveProgress( progress)

                CameraRepository.imageToPdf( it.paths!![index],outfile.absolutePath)
            }
            // After the loop, progress equals the page count, so the dialog is dismissed. Sharing
            // happens only if imageToPdf actually produced the file.
            if (progress == photo!!.paths!!.size) {
                progressFragment?.dismiss()
                if (outfile.exists()) {
                    CameraRepository.sharePdf(this, outfile)
                }
            }

        }
    }

    private fun shareImages() {
        photo?.let {
            // A single page goes out through shareFile. Any other count, including zero, goes
            // through shareFiles with the whole list.
            if (it.paths!!.size == 1) {
                CameraRepository.shareFile(this, File(it.paths!![0]))
            }else {
                val data = ArrayList<File>()
                it.paths!!.forEach {
                    data.add(File(it))
                }
                CameraRepository.shareFiles(this, data)
            }
        }
    }

    /**
     * Request code 1001 matches the launchForResult call in initView. resultCode and data are
     * ignored, and the save runs through runDelayed and then showAdThen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> AdBannerHelper.runDelayed {
                AdBannerHelper.showAdThen(this) { saveAllToAlbum() }
            }
        }
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return 2131427370
    }

    override fun createViewModel(): PhotoViewModel {
        return getViewModel(PhotoViewModel::class, null, null)
    }

    override fun onBackPressed() {
        showExitConfirm()
    }

    /**
     * The same dialog is reused, and its confirm listener is reassigned on each call. Confirming
     * finishes the activity.
     */
    private fun showExitConfirm() {
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        exitDialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
        exitDialog!!.show()

        // Sets the same message again after show() on every call.
        exitDialog!!.setMessageText("返回将放弃已拍摄页面，确认返回吗？")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.applyStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { view: View -> this.onBackClick(view) }
        if (intent != null) {
            // Reads the Photo under the key "photos". If it is absent, the title, image and count
            // views keep their layout defaults.
            photo = intent.getParcelableExtra("photos")
            if (photo != null) {
                findViewById<TextView>(R.id.tv_title).text = photo!!.title

                // Only the first path is displayed, while tv_photo_number shows how many paths
                // there are.
                Glide.with(this).load(photo!!.paths!!.get(0))
                    .into(findViewById<ImageView>(R.id.iv_photo))
                findViewById<TextView>(R.id.tv_photo_number).text = "" + photo!!.paths!!.size
            }
        }
        findViewById<TextView>(R.id.tv_title)
            .setOnClickListener { v: View -> this.showRenameDialog(v) }
        // The save button passes a request code of 1001 and a callback that does the same as the
        // 1001 branch of onActivityResult.
        IntervalClickHelper.bindIntervalClick(findViewById<TextView>(R.id.tv_save_album),
            object : IntervalClickHelper.OnIntervalClickListener {
                override fun onIntervalClick() {
                    AdBannerHelper.launchForResult(
                        this@PhotoPreviewActivity,
                        AdBannerHelper.pickImageIntent(),
                        0,
                        1001
                    ) {
                        AdBannerHelper.showAdThen(this@PhotoPreviewActivity) { saveAllToAlbum() }
                    }
                }
            })
        IntervalClickHelper.bindIntervalClick(findViewById<TextView>(R.id.tv_share_photo),
            object : IntervalClickHelper.OnIntervalClickListener {
                override fun onIntervalClick() {
                    AdBannerHelper.shareAfterAd(this@PhotoPreviewActivity) { shareImages() }
                }
            })
        IntervalClickHelper.bindIntervalClick(findViewById<TextView>(R.id.tv_share_pdf),
            object : IntervalClickHelper.OnIntervalClickListener {
                override fun onIntervalClick() {
                    AdBannerHelper.shareAfterAd(this@PhotoPreviewActivity) { sharePdf() }
                }
            })
        // The done button finishes directly, without the confirmation used for back.
        IntervalClickHelper.bindIntervalClick(findViewById<TextView>(R.id.tv_complate),
            object : IntervalClickHelper.OnIntervalClickListener {
                @SuppressLint("SuspiciousIndentation")
                override fun onIntervalClick() {
                    finish()
                }
            })

    }
}
