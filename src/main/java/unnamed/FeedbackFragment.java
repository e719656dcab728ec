/*
 * Builds the feedback screen from its binding and leaves the sending to FeedBackViewModel.
 * initView registers this fragment as the view model's listener before it wires the buttons, so
 * the outcome comes back through onResult. onResult passes its int to Toast.makeText as a string
 * resource id.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.viewmodel.FeedBackViewModel;

/**
 * Feedback (ContentActivity start type 13): the question and a phone or e-mail contact go to
 * FeedBackViewModel, which sends them with the app log. An empty question is refused.
 */
public final class FeedbackFragment extends BaseBindingFragment<FeedBackViewModel, FeedbackBinding>
        implements FeedBackViewModel.FeedBackEvent {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public FeedbackFragment create() {
            return new FeedbackFragment();
        }
    }

    @Override
    public FeedbackBinding createBinding(ViewGroup container) {
        return FeedbackBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FeedbackBinding b = getBinding();
        getViewModel().setListener(this);
        b.viewBack.setOnClickListener(v -> popBackOrFinish());
        b.viewSend.setOnClickListener(v -> {
            // Trimming first means a question of only blanks takes the empty branch below, and
            // nothing is sent.
            String question = b.viewQuestionInput.getText().toString().trim();
            if (question.isEmpty()) {
                Toast.makeText(requireContext(), R.string.label_question_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            // The contact is trimmed too, and the last argument tells the view model whether the
            // phone option or the other contact option was checked.
            getViewModel().sendFeedBack(requireContext(), question,
                    b.viewInputContact.getText().toString().trim(), b.rbPhone.isChecked());
        });
    }

    @Override
    public void onResult(int result) {
        Toast.makeText(requireContext(), result, Toast.LENGTH_SHORT).show();
    }
}
