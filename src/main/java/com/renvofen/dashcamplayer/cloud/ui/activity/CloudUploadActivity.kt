/*
 * Hosts the upload management screen. It draws edge to edge, places the upload fragment and sends
 * both back paths to the cloud drive screen. A ChannelCloudDrive built in onCreate reports
 * authorization results back as AuthResult actions. View-model events collected while RESUMED
 * drive toasts and connect, silent-connect or disconnect calls on that provider. The provider must
 * be assigned before events are collected, which holds because collection only starts once the
 * activity resumes.
 */
package com.renvofen.dashcamplayer.cloud.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.cloud.provider.ChannelCloudDrive
import com.renvofen.dashcamplayer.cloud.ui.fragment.CloudUploadFragment
import com.renvofen.dashcamplayer.cloud.viewmodel.CloudUploadViewModel
import com.renvofen.dashcamplayer.databinding.ActivityCloudUploadBinding
import kotlinx.coroutines.launch
import unnamed.CloudDrive
import unnamed.CloudUploadAction
import unnamed.CloudUploadViewModels

/**
 * 上传管理界面：承载 [CloudUploadFragment]，把授权结果和界面动作交给 [CloudUploadViewModel]，
 * 并按 ViewModel 发出的事件提示或连接网盘。
 *
 * 返回（顶栏返回按钮或返回键）时统一回到网盘管理界面。
 *
 * @see CloudUploadViewModel
 * @see CloudUploadFragment
 */
class CloudUploadActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityCloudUploadBinding

    /**
     * Created on first access. In onCreate that is the Connect action at the end, because the
     * collector only starts after resume.
     */
    internal val viewModel: CloudUploadViewModel by lazy { createViewModel(this) }

    internal lateinit var provider: ChannelCloudDrive

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val root = binding.root
        val statusBar = binding.statusBar
        // 沉浸式窗口：内容延伸到系统栏下方，由 applyInsets 手动留出边距
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = ContextCompat.getColor(this, R.color.cloud_page)
        WindowInsetsControllerCompat(window, root).apply {
            // Asks for dark icons on both system bars.
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            applyInsets(view, statusBar, insets)
        }

        binding.titleText.setText(R.string.cloud_upload_management)
        binding.backButton.setOnClickListener { navigateToCloudDrive() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateToCloudDrive()
            }
        })
        // After recreation the FragmentManager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, CloudUploadFragment())
                .commit()
        }

        provider = ChannelCloudDrive(this) { result ->
            handleAuthResult(this, result)
        }

        // 界面处于前台时按 UiState 事件提示或连接网盘
        lifecycleScope.launch {
            // Collection is cancelled on pause and restarted on each resume, so provider calls and
            // toasts only run while the screen is in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect(UiStateCollector(this@CloudUploadActivity))
            }
        }
        // Sends the startup connection request with the flag false; its outcome reaches the screen
        // only as events.
        viewModel.handleAction(CloudUploadAction.Connect(false))

    }

    private fun navigateToCloudDrive() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing CloudDriveActivity in the task: activities
        // above it are removed and this intent goes to its onNewIntent instead of creating a
        // second instance. This screen then finishes itself either way.
        val intent = Intent(this, CloudDriveActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * 根布局按系统栏左、右、下边距留白（顶部为 0），状态栏占位视图的高度设为系统栏顶部边距。
         */
        @JvmStatic
        fun applyInsets(
            rootView: View, statusBarSpace: View, insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays 0 because the placeholder view absorbs the top inset; for example,
            // insets of top 63 and bottom 42 give padding (0, 0, 0, 42) and a placeholder 63
            // pixels high. The insets are returned unconsumed, so child views still receive them.
            rootView.setPadding(navBarInsets.left, 0, navBarInsets.right, navBarInsets.bottom)
            statusBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                height = navBarInsets.top
            }
            return insets
        }

        /**
         * 授权回调：把 `Result` 交给 [CloudUploadViewModel] 处理。
         */
        private fun handleAuthResult(realThis: CloudUploadActivity, result: Result<CloudDrive>) {
            realThis.viewModel.handleAction(CloudUploadAction.AuthResult(result))
        }

        /**
         * 工厂方法：由 `CloudUploadViewModels.instance` 创建本界面的 ViewModel。
         */
        private fun createViewModel(realThis: CloudUploadActivity): CloudUploadViewModel {
            return CloudUploadViewModels.obtain(realThis)
        }
    }
}
