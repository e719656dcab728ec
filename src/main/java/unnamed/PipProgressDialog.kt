package unnamed

import android.app.Dialog
import android.content.Context

/** The progress of a picture-in-picture step (compressing the PiP video, saving); its cancel button calls onCancel. */
class PipProgressDialog(context: Context, private val onCancel: () -> Unit) : Dialog(context) {
    private val binding = DialogProcessBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        setCancelable(false)
        binding.viewButtonCancel.setOnClickListener {
            onCancel()
            dismiss()
        }
    }

    override fun setTitle(titleId: Int) {
        binding.viewTextTitle.setText(titleId)
    }

    fun setProgress(progress: Int) {
        binding.viewProgressbar.progress = progress
        binding.viewTextProgressValue.text = "$progress%"
    }
}
