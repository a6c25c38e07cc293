/*
 * Translates a photo's text: it shows the photo passed in by the intent, compresses it with Luban,
 * fetches an access token, and uploads the image with the chosen languages. The Base64 image in
 * the reply is decoded and shown in place of the original. Control runs from initView to
 * startTranslation, then to the compression callback, the token request and uploadTranslation,
 * with view changes posted back to the main thread. pasteImage and translatedBitmap together gate
 * saving and image toggling, displayMode records which image is showing, and disposable holds the
 * timer that hides the toggle hint. Saving writes the bitmap to a PNG, inserts a PhotoDao record
 * through the view model, and finishes with result 996 once the view model reports the insert key.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.drarobex.vmdmdke.osjdkde.PhotoViewModel
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.widgets.dialog.progress.ProgressDialogFragment
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity
import com.pleod.vbnjee.lsdkdk.TranslationResponse
import com.th.magnifier.quying.R
import common.base.lib.core.dialog.ConfirmDialog
import common.base.lib.core.file.FileUtils
import appdata.bean.core.local.PhotoDao
import common.helper.lib.core.ImageUtils
import common.network.lib.core.RetrofitClient
import common.utils.lib.core.ClickUtils
import common.utils.lib.core.SpUtils
import common.utils.lib.core.StatusBarUtils
import common.utils.lib.core.TimeUtils
import common.utils.lib.core.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 图片翻译页面
 */
class ImageTranslateActivity : BaseActivity<PhotoViewModel>() {
    /**
     * Path of the original photo from the "photos" extra; initView starts translation only when it
     * is non-null, and startTranslation dereferences it with !!.
     */
    private var photoPath: String? = null
    private var progressFragment: ProgressDialogFragment? = null
    /**
     * Base64 text of the translated image from the response; every failure path in
     * uploadTranslation resets it to an empty string, and save and toggle both require it to be
     * non-empty.
     */
    private var pasteImage: String? = null
    private var translationPanel: LanguagePickerDialog? = null
    private var disposable: Disposable? = null
    /**
     * Decoded form of pasteImage; it is what gets saved to disk and what the image tap restores
     * when switching back to the translated view.
     */
    private var translatedBitmap: Bitmap? = null
    /**
     * The save click proceeds only while this is false.
     */
    private var translationStarted = false
    private var noTextDialog: ConfirmDialog? = null
    private var exitDialog: ConfirmDialog? = null
    /**
     * Language codes sent as the "from" and "to" form fields; initView replaces these defaults
     * with the intent extras, and the picker dialog replaces them again before a new translation.
     */
    private var fromLang = "auto"
    private var toLang = "en"
    /**
     * Display labels for the two languages, written into tv_form and tv_to alongside the codes.
     */
    private var fromText = "自动检测"
    private var toText = "英语"
    /**
     * 1 means the translated bitmap is on screen and 0 the original photo; the image tap flips it
     * and setDisplayMode words the hint from it.
     */
    private var displayMode = 1

    // 加载布局文件
    override fun getLayoutId() = R.layout.image_translate_layout

    /**
     * Back does not finish directly; it goes through the confirm dialog, whose confirm calls
     * finish().
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun observeViewModel() {
    }

    /**
     * 处理onDestroy逻辑
     *
     */
    override fun onDestroy() {
        super.onDestroy()
        // Disposing the hint timer stops its completion callback from touching tv_qh after the
        // activity is gone.
        disposable?.dispose()
    }

    /**
     * The dialog is created once and the retake button reuses the same instance with other
     * wording, so the title and message are set again on every show to restore the back-navigation
     * text.
     */
    fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        exitDialog?.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
        exitDialog?.show()
        exitDialog?.setTitleText("提示")
        exitDialog?.setMessageText("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * 查看初始化数据
     *
     */
    override fun initData() {}

    /**
     * 查看创建ViewModel
     *
     */
    override fun createViewModel(): PhotoViewModel {
        // Resolves PhotoViewModel through Koin with no qualifier and no parameters.
        return getViewModel(PhotoViewModel::class, null, null)
    }

    /**
     * 查看页面，处理点击事件
     *
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar below the status bar and keeps light status-bar icons, since
        // statusBarDarkFont is false.
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.fitTitleBar(this, rlTop)
        ImmersionBar.with(this).statusBarDarkFont(false).init()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            showExitDialog()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            showExitDialog()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            showExitDialog()
        }

        // 获取传递参数
        intent?.let {
            photoPath = it.getStringExtra("photos")
            fromLang = it.getStringExtra("from").toString()
            toLang = it.getStringExtra("to").toString()
            fromText = it.getStringExtra("fromTxt").toString()
            toText = it.getStringExtra("toTxt").toString()
            findViewById<TextView>(R.id.tv_form).text = fromText
            findViewById<TextView>(R.id.tv_to).text = toText
        }

        // Glide shows the original at once, so the photo stays visible while compression and
        // upload run in the background.
        if (photoPath != null) {
            Glide.with(this).load(photoPath).into(findViewById<ImageView>(R.id.iv_translation_content))
            startTranslation()
        }

        ClickUtils.setOnSingleClickListener(findViewById<TextView>(R.id.tv_save), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                ImageUtils.runOnMain(this@ImageTranslateActivity) {
                    // Saving needs both a non-empty pasteImage and a decoded bitmap; otherwise the
                    // no-text dialog appears, and confirming it closes the page.
                    if (!pasteImage.isNullOrEmpty() && translatedBitmap != null) {
                        if (!translationStarted) {
                            saveTranslatedPhoto()
                        }
                    } else {
                        showNoTextDialog()
                    }
                }
            }
        })

        ClickUtils.setOnSingleClickListener(findViewById<TextView>(R.id.tv_agin_shoot), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                // 重拍
                ImageUtils.runOnMain(this@ImageTranslateActivity) {
                    // Retake shares exitDialog with the back button; confirming only finishes this
                    // activity.
                    if (exitDialog == null) {
                        exitDialog = ConfirmDialog(this@ImageTranslateActivity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
                    }
                    exitDialog?.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            finish()
                        }
                    })
                    exitDialog?.show()
                    exitDialog?.setTitleText("重拍替换")
                    exitDialog?.setMessageText("重拍替换将删除当前图片，确定重拍吗？")
                }
            }
        })

        ClickUtils.setOnSingleClickListener(findViewById<ImageView>(R.id.iv_translation_content), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                // When the translated image is showing (mode 1), Glide reloads the original and
                // the mode becomes 0; otherwise the stored bitmap is set back and the mode becomes
                // 1.
                if (!pasteImage.isNullOrEmpty() && translatedBitmap != null) {
                    if (displayMode == 1) {
                        photoPath?.let {
                            Glide.with(this@ImageTranslateActivity).load(it).into(findViewById<ImageView>(R.id.iv_translation_content))
                        }
                        displayMode = 0
                    } else {
                        findViewById<ImageView>(R.id.iv_translation_content).setImageBitmap(translatedBitmap)
                        displayMode = 1
                    }
                    // The old timer is disposed before setDisplayMode starts a new one, so an
                    // earlier countdown cannot hide the new hint early.
                    disposable?.dispose()
                    setDisplayMode(displayMode)
                }
            }
        })

        // The picker is created once and reused, and its listener is reassigned on each open;
        // confirming stores the new codes and labels, then reruns the whole compress-and-upload
        // path on the same photo.
        ClickUtils.setOnSingleClickListener(findViewById<RelativeLayout>(R.id.ly_translation), object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() {
                if (translationPanel == null) {
                    translationPanel = LanguagePickerDialog(this@ImageTranslateActivity)
                }
                translationPanel?.showFragment(supportFragmentManager)
                translationPanel?.confirmListener = object : LanguagePickerDialog.OnConfirmListener {
                    override fun onConfirm(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String) {
                        fromLang = mfrom
                        toLang = mto
                        fromText = mfromTxt
                        toText = mtoTxt
                        findViewById<TextView>(R.id.tv_form).text = mfromTxt
                        findViewById<TextView>(R.id.tv_to).text = mtoTxt
                        startTranslation()
                    }
                }
            }
        })
    }

    private fun startTranslation() {
        // Puts the page into its working state: result buttons hidden, the scanner shown with
        // empty text, and iv_close left as the exit.
        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_save).visibility = View.GONE
        findViewById<ScannerView>(R.id.scanner_view).setText("")
        findViewById<ScannerView>(R.id.scanner_view).visibility = View.VISIBLE

        // 创建压缩池
        val compressionPool = Luban.with(this).apply {
            load(photoPath!!)
            // Luban leaves files under this size threshold, in KB, uncompressed and hands them
            // straight to onSuccess.
            ignoreBy(100)
            setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                // The upload starts only after compression succeeds; a compression error shows the
                // no-text dialog instead, and no translation request is sent.
                override fun onSuccess(file: File) {
                    // 上传拍照图片
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // Client-credentials token request built from the key pair stored
                            // under "baidu_ak" and "baidu_sk".
                            val params = HashMap<String, Any>()
                            params["grant_type"] = "client_credentials"
                            params["client_id"] = SpUtils.getString("baidu_ak")
                            params["client_secret"] = SpUtils.getString("baidu_sk")
                            val result = RetrofitClient(3).getApiService().getAccessToken(params)
                            // The token response is serialised back to JSON to read access_token;
                            // getString throws if the field is absent, and the catch below then
                            // shows the no-text dialog.
                            val jsonObject = JSONObject(Gson().toJson(result))
                            val accessToken = jsonObject.getString("access_token")
                            if (accessToken.isNotEmpty()) {
                                val formFields = HashMap<String, RequestBody>()
                                // Every text field is sent as its own multipart body, and the
                                // compressed file goes in the part named "image".
                                formFields["from"] = createTextPart(fromLang)
                                formFields["to"] = createTextPart(toLang)
                                formFields["v"] = createTextPart("3")
                                formFields["paste"] = createTextPart("1")
                                uploadTranslation(accessToken, formFields, createFilePart(file, "image"))
                            }
                        } catch (e: Exception) {
                            runOnUiThread { showNoTextDialog() }
                        }
                    }
                }

                // A compression failure stops the flow before any network call.
                override fun onError(e: Throwable) {
                    showNoTextDialog()
                }
            })
        }

        // 开始压缩图片
        compressionPool.launch()
    }

    /**
     * The hint names what a tap will switch to. intervalRange(0, 4, 0, 1, SECONDS) emits 0 to 3 at
     * 0, 1, 2 and 3 seconds and completes after the fourth, so the hint hides about 3 seconds
     * after it appears.
     */
    private fun setDisplayMode(mode: Int) {
        displayMode = mode
        findViewById<TextView>(R.id.tv_qh).visibility = View.VISIBLE
        if (displayMode == 1) {
            findViewById<TextView>(R.id.tv_qh).text = "点击图片切换原图"
        } else {
            findViewById<TextView>(R.id.tv_qh).text = "点击图片切换译图"
        }
        // 计时结束后隐藏切换提示
        disposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { }
            .doOnComplete { findViewById<TextView>(R.id.tv_qh).visibility = View.GONE }
            .subscribe()
    }

    /**
     * Built once and reused; its confirm finishes the activity, so every failure in the translate
     * flow ends the page.
     */
    private fun showNoTextDialog() {
        if (noTextDialog == null) {
            noTextDialog = ConfirmDialog(this, "", "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确", false)
        }
        noTextDialog?.show()
        noTextDialog?.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
    }

    /**
     * Shows progress, writes translatedBitmap to a new PNG named by the current milliseconds, and
     * records it; the progress dialog is dismissed on either outcome.
     */
    private fun saveTranslatedPhoto() {
        if (progressFragment == null) {
            progressFragment = ProgressDialogFragment(this, 1)
        }
        progressFragment?.show(supportFragmentManager)

        val saveFile = FileUtils.createFile(this, "${System.currentTimeMillis()}.png")
        if (ImageUtils.saveBitmap(translatedBitmap!!, saveFile)) {
            val timestamp = System.currentTimeMillis()
            // The record's images field holds a JSON array with the one saved path, and its name
            // is the prefix plus the formatted save time.
            val photoData = PhotoDao().apply {
                selected = false
                name = "拍照翻译${TimeUtils.formatTime(timestamp)}"
                createTime = timestamp
                status = 0
                type = 6

                val imagePaths = mutableListOf<String>()
                imagePaths.add(saveFile.absolutePath)
                images = Gson().toJson(imagePaths)
            }

            // 插入照片数据
            viewModel.insertFile(photoData, "translation_save_insert")
            // Reacts only to the key passed to insertFile above: it dismisses progress, sets the
            // "isrefresh" flag, returns result 996 and finishes.
            viewModel.keyEventData.observe(this) {
                when (it) {
                    "translation_save_insert" -> {
                        progressFragment?.dismiss()
                        SpUtils.put("isrefresh", true)
                        ToastUtils.show("保存成功")
                        setResult(996, Intent())
                        finish()
                    }
                }
            }
        } else {
            // When the bitmap cannot be written, the page stays open so the user can try again.
            progressFragment?.dismiss()
            ToastUtils.show("保存失败")
        }
    }

    /**
     * Runs on an IO coroutine, and a reply counts as success only with code 0, non-null data and a
     * non-empty pasteImg. Each view change is posted to the main thread. The three failure paths
     * (an empty image, a bad code or missing data, and an exception) clear the same state, restore
     * the close button and show the no-text dialog.
     */
    private fun uploadTranslation(authToken: String, formFields: HashMap<String, RequestBody>, filePart: MultipartBody.Part) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = RetrofitClient(3).getApiService().translateImage(authToken, formFields, filePart)
                if (response.code == 0 && response.data != null) {
                    val data = response.data as TranslationResponse
                    pasteImage = data.pasteImg
                    if (!pasteImage.isNullOrEmpty()) {
                        ImageUtils.runOnMain(this@ImageTranslateActivity) {
                            findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                            findViewById<ScannerView>(R.id.scanner_view).visibility = View.GONE

                            ToastUtils.show("翻译成功")

                            // 处理粘贴图片并设置显示
                            val pasteBytes = Base64.decode(pasteImage, Base64.DEFAULT)
                            translatedBitmap = BitmapFactory.decodeByteArray(pasteBytes, 0, pasteBytes.size)
                            findViewById<ImageView>(R.id.iv_translation_content).setImageBitmap(translatedBitmap)

                            setDisplayMode(1)
                        }
                    } else {
                        translatedBitmap = null
                        pasteImage = ""
                        runOnUiThread {
                            findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                            showNoTextDialog()
                        }
                    }
                } else {
                    // Same reset as the empty-image branch, taken when the code is not 0 or the
                    // data is null.
                    translatedBitmap = null
                    pasteImage = ""
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                        showNoTextDialog()
                    }
                }
            } catch (e: Exception) {
                // Network or parsing exceptions take the same reset path, so the page never stays
                // in its scanning state after a thrown error.
                translatedBitmap = null
                pasteImage = ""
                runOnUiThread {
                    findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                    showNoTextDialog()
                }
            }
        }
    }

    /**
     * Wraps the file as a form-data part under fieldName, keeping the file's own name as the
     * upload filename.
     */
    fun createFilePart(file: File, fieldName: String): MultipartBody.Part {
        val requestDocument = RequestBody.create("File".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData(fieldName, file.name, requestDocument)
    }

    /**
     * Wraps a plain string as a request body, giving one form field in the multipart map.
     */
    fun createTextPart(value: String): RequestBody {
        return RequestBody.create("multipart/form-data".toMediaTypeOrNull(), value)
    }
}
