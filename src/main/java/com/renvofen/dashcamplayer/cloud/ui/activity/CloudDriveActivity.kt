/*
 * Connects a cloud drive account and picks videos to hand to an upload queue. A per-task view
 * model holds the state. Its LiveData state is redrawn by render. Its one-shot events are
 * collected only while the screen is resumed, and they become toasts or calls on
 * ChannelCloudDrive. Sign-in results from ChannelCloudDrive go back to the view model as
 * AuthResult actions. Videos picked in CloudVideoPickerActivity come back as URI strings, are
 * added as an AddUris action, and then open the upload screen.
 */
package com.renvofen.dashcamplayer.cloud.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.renvofen.dashcamplayer.R
import com.renvofen.dashcamplayer.cloud.provider.ChannelCloudDrive
import com.renvofen.dashcamplayer.cloud.viewmodel.CloudUploadViewModel
import kotlinx.coroutines.launch
import unnamed.ActivityCloudDriveBinding
import unnamed.CloudFlavor
import unnamed.CloudUploadAction
import unnamed.CloudUploadEvent
import unnamed.CloudUploadUiState
import unnamed.CloudUploadViewModels

class CloudDriveActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCloudDriveBinding

    /**
     * Fetched lazily on first access. onDestroy releases it by taskId only when the activity is
     * finishing, so a configuration-change recreation can obtain it again.
     */
    private val viewModel: CloudUploadViewModel by lazy { CloudUploadViewModels.obtain(this) }

    private lateinit var cloudDrive: ChannelCloudDrive

    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val videoPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handlePickedUris(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudDriveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val rootView = binding.root
        val header = binding.statusBarSpacer
        configureSystemBars(rootView)
        // Needed because configureSystemBars turns off decor fitting, so the layout draws under
        // the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            applyInsets(view, insets, header)
        }
        // Must exist before collectEvents runs, because the ConnectRequired, SilentConnect and
        // StartSignOut events call into it.
        cloudDrive = ChannelCloudDrive(this) { result ->
            viewModel.handleAction(CloudUploadAction.AuthResult(result))
        }
        bindCapabilities()
        bindActions()
        observeViewModel()
        collectEvents()
        bindBackNavigation()
        // Sent last, after observers and event collection are in place. It passes false, whereas
        // the connect button passes true.
        viewModel.handleAction(CloudUploadAction.Connect(false))
    }

    override fun onDestroy() {
        if (isFinishing) {
            CloudUploadViewModels.release(taskId)
        }
        super.onDestroy()
    }

    private fun configureSystemBars(root: LinearLayout) {
        // Lets content draw edge to edge. From here on, applyInsets supplies the padding and
        // header height.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = ContextCompat.getColor(this, R.color.cloud_page)
        WindowInsetsControllerCompat(window, root).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
    }

    // The root keeps clear of the side and bottom bars; the header spacer takes the status bar height.
    private fun applyInsets(
        view: View,
        insets: WindowInsetsCompat,
        header: View,
    ): WindowInsetsCompat {
        val system = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(system.left, 0, system.right, system.bottom)
        val params = header.layoutParams
        params.height = system.top
        header.layoutParams = params
        return insets
    }

    private fun bindCapabilities() {
        val rich = CloudFlavor.USE_GOOGLE_DRIVE
        binding.providerNameText.setText(if (rich) R.string.cloud_google else R.string.cloud_baidu)
        binding.manageButton.apply {
            setText(if (rich) R.string.cloud_manage_google else R.string.cloud_manage_baidu)
            setOnClickListener { openCloudApp() }
        }
    }

    private fun bindActions() {
        binding.uploadsButton.setOnClickListener { openUploadScreen() }
        binding.connectButton.setOnClickListener {
            // Throws if the state LiveData has no value yet.
            val state = checkNotNull(viewModel.state.value)
            // Extra guard for clicks that arrive before render has disabled the button.
            if (!state.canChangeConnection) {
                return@setOnClickListener
            }
            // A connected account needs a confirmed disconnect. Without an account, the click
            // starts an interactive connect at once.
            if (state.isConnected) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.cloud_disconnect)
                    .setMessage(R.string.cloud_disconnect_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.cloud_disconnect) { _, _ ->
                        viewModel.handleAction(CloudUploadAction.DisconnectRequested)
                    }
                    .show()
            } else {
                viewModel.handleAction(CloudUploadAction.Connect(true))
            }
        }
        binding.pickVideosButton.setOnClickListener {
            // With no history key the picker is never opened and the click is ignored.
            val history = viewModel.state.value?.uploadHistoryKey ?: return@setOnClickListener
            videoPickerLauncher.launch(
                Intent(this, CloudVideoPickerActivity::class.java)
                    .putExtra("cloudUploadHistoryKey", history),
            )
        }
    }

    private fun observeViewModel() {
        viewModel.state.observe(this, ::render)
    }

    private fun collectEvents() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity leaves RESUMED and restarts when it
            // resumes, so toasts and sign-in flows are only started in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is CloudUploadEvent.Message -> Toast.makeText(
                            this@CloudDriveActivity,
                            event.message,
                            Toast.LENGTH_LONG,
                        ).show()

                        CloudUploadEvent.ConnectRequired -> cloudDrive.connect()
                        CloudUploadEvent.SilentConnect -> cloudDrive.connectSilently()
                        // The view model receives a lambda that calls cloudDrive.disconnect, so it
                        // decides when the provider sign-out actually runs.
                        CloudUploadEvent.StartSignOut ->
                            viewModel.handleAction(CloudUploadAction.Disconnect { cloudDrive.disconnect() })
                    }
                }
            }
        }
    }

    private fun bindBackNavigation() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val state = viewModel.state.value
                    // A missing state counts as not uploading, so back just finishes.
                    if (state != null && state.isUploading) {
                        AlertDialog.Builder(this@CloudDriveActivity)
                            .setTitle(R.string.cloud_leave_title)
                            .setMessage(R.string.cloud_leave_message)
                            .setNegativeButton(R.string.cloud_stay, null)
                            .setPositiveButton(R.string.cloud_leave) { _, _ -> finish() }
                            .show()
                        return
                    }
                    finish()
                }
            },
        )
        // Goes through the dispatcher, so the toolbar button gets the same leave confirmation as
        // system back.
        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun render(state: CloudUploadUiState) {
        binding.connectButton.setText(
            when {
                state.isSigningIn -> R.string.cloud_connecting
                state.isConnected -> R.string.cloud_disconnect
                else -> R.string.cloud_login
            },
        )
        // The connect and manage buttons share canChangeConnection, while picking videos depends
        // on canUpload.
        binding.connectButton.isEnabled = state.canChangeConnection
        binding.pickVideosButton.isEnabled = state.canUpload
        binding.manageButton.isVisible = state.isConnected
        binding.manageButton.isEnabled = state.canChangeConnection
        // Reads the enabled flags just set above. For example, a disabled connect button is drawn
        // at 0.45 alpha.
        binding.connectButton.alpha = if (binding.connectButton.isEnabled) 1f else DisabledAlpha
        binding.manageButton.alpha = if (binding.manageButton.isEnabled) 1f else DisabledAlpha
        // An empty or whitespace-only name becomes null, so the disconnected label is shown
        // instead.
        binding.accountNameText.text = state.accountName.ifBlank { null } ?: getString(R.string.cloud_account_disconnected)
        binding.connectionStatusText.apply {
            setText(
                when {
                    state.isSigningIn -> R.string.cloud_connecting
                    state.isConnected -> R.string.cloud_connected
                    else -> R.string.cloud_connect_hint
                },
            )
            setTextColor(
                ContextCompat.getColor(
                    this@CloudDriveActivity,
                    if (state.isConnected && !state.isSigningIn) {
                        R.color.cloud_success_ink
                    } else {
                        R.color.cloud_muted
                    },
                ),
            )
        }
    }

    private fun openCloudApp() {
        // Requires canUpload to be exactly true. A null state or false both return without
        // launching anything.
        if (viewModel.state.value?.canUpload != true) {
            return
        }
        val packageName = if (CloudFlavor.USE_GOOGLE_DRIVE) {
            GooglePackage
        } else {
            BaiduPackage
        }
        try {
            startActivity(
                packageManager.getLaunchIntentForPackage(packageName) ?: throw ActivityNotFoundException(),
            )
        } catch (e: ActivityNotFoundException) {
            showAppUnavailable()
        } catch (e: SecurityException) {
            showAppUnavailable()
        }
    }

    private fun openUploadScreen() {
        startActivity(Intent(this, CloudUploadActivity::class.java))
    }

    private fun handlePickedUris(result: ActivityResult) {
        // A cancelled or backed-out picker adds nothing.
        if (result.resultCode != RESULT_OK) {
            return
        }
        // A missing extra gives an empty list. AddUris is still sent with that empty list, but the
        // upload screen opens only when something was picked.
        val uriStrings = result.data?.getStringArrayListExtra("cloudSelectedUris").orEmpty()
        viewModel.handleAction(
            CloudUploadAction.AddUris(uriStrings.map { Uri.parse(it) }),
        )
        if (uriStrings.isNotEmpty()) {
            openUploadScreen()
        }
    }

    private fun showAppUnavailable() {
        Toast.makeText(
            this,
            getString(
                R.string.cloud_app_unavailable,
                getString(
                    if (CloudFlavor.USE_GOOGLE_DRIVE) {
                        R.string.cloud_google
                    } else {
                        R.string.cloud_baidu
                    },
                ),
            ),
            Toast.LENGTH_LONG,
        ).show()
    }

    private companion object {
        /**
         * Package names passed to getLaunchIntentForPackage by openCloudApp.
         */
        const val BaiduPackage = "com.baidu.netdisk"
        const val GooglePackage = "com.google.android.apps.docs"
        /**
         * Alpha for disabled connect and manage buttons.
         */
        const val DisabledAlpha = 0.45f
    }
}
