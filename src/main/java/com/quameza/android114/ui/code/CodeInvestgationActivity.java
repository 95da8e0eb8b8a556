/*
 * Runs a step-by-step questionnaire over two hard-coded questions, each with four options shown as
 * radio buttons in a single group. answers keeps the checked radio button id for each question,
 * with -1 meaning none yet, and current is the question on screen. The previous and next buttons
 * share one listener, and onNavigate acts on the clicked id: it saves the checked id, rebuilds the
 * group for the new question and restores any saved choice. Finishing the last question starts the
 * result screen with the answers array.
 */
package com.quameza.android114.ui.code;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**问卷调查
 */
public class CodeInvestgationActivity extends BaseTopBarActivity {

	private TextView titleView3;
	private TextView subtitleView;
	private TextView curView;
	private TextView detailView;
	private RadioGroup optionGroup;
	private Button prevButton;
	private Button nextButton;
	/**
	 * Zero-based index of the question on screen, from 0 to questions.length() - 1.
	 */
	private int current = 0;
	private JSONArray questions;
	/**
	 * One entry per question, sized in initQuestions.
	 */
	private int[] answers;

	// 测试数据（两个问题，各多个选项）
	private void initQuestions() {
		questions = new JSONArray();
		try {
			JSONObject qs = new JSONObject();
			JSONArray array = new JSONArray();
			array.put("A、不应该有家庭作业");
			array.put("B、应该有家庭作业");
			array.put("C、应该有家大量庭作业");
			array.put("D、应该有实践性家庭作业");
			qs.put("qus", array);

			JSONObject qs2 = new JSONObject();
			JSONArray array2 = new JSONArray();
			array2.put("A、不应该有家庭作业2");
			array2.put("B、应该有家庭作业2");
			array2.put("C、应该有家大量庭作业2");
			array2.put("D、应该有实践性家庭作业2");
			qs2.put("qus", array2);

			questions.put(qs);
			questions.put(qs2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sized after the questions are added, so it holds two entries.
		answers = new int[questions.length()];
		// -1 marks a question that has no saved answer yet.
		Arrays.fill(answers, -1);
	}

	/** 显示问题的选项 */
	private void showQuestion(JSONObject jsonQus) throws JSONException {

		JSONArray qus = jsonQus.getJSONArray("qus");

		// showQuestion only adds buttons, so callers clear the group with removeAllViews first.
		optionGroup.clearCheck();
		for (int i = 0; i < qus.length(); i++) {
			optionGroup.addView(createRadioButton(i, qus.getString(i)));
		}
	}

	void onNavigate(int id) {
		// 上一个问题
		if (id == R.id.OnOneProblem) {
			// There is no question before the first one, so the click does nothing.
			if (current == 0) {
				return;// 当前是第一问
			}
			current--;
			optionGroup.removeAllViews();
			try {
				this.showQuestion(questions.getJSONObject(current));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			curView.setText((current + 1) + "/" + questions.length() + "题");
			// 返回当前选项状态
			optionGroup.check(answers[current]);
			// Moving back always leaves the last question, so the label returns to the plain next
			// text.
			nextButton.setText("下一题");
		}
		// 下一个问题
		else if (id == R.id.nextProblem) {
			// The next button on the last question submits instead of moving on.
			if (current == (questions.length() - 1)) {

				int checkedId = optionGroup.getCheckedRadioButtonId();
				if (checkedId == -1) {
					showToast("请选择！");
				} else {
					// The last choice is saved before the whole array is passed to the result
					// screen.
					answers[current] = checkedId;
					// 进入调查结果
					Intent intent = new Intent(this,
							CodeInvestgationResultActivity.class);
					intent.putExtra("checkedId", answers);
					startActivity(intent);
				}
			} else {

				int checkedId = optionGroup.getCheckedRadioButtonId();
				if (checkedId == -1) {
					showToast("请选择！");
				} else {
					// A choice is required before moving on; checking the saved id, or -1 for
					// none, restores or clears the selection.
					answers[current] = checkedId;
					current++;
					optionGroup.removeAllViews();
					try {
						this.showQuestion(questions.getJSONObject(current));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					curView.setText((current + 1) + "/" + questions.length()
							+ "题");
					// 返回当前选项状态
					optionGroup.check(answers[current]);
					// Arriving at the last question turns the next button into the submit button.
					if (current == (questions.length() - 1)) {
						nextButton.setText("提交并查看结果");
					}
				}

			}
		}

	}

	private void initViews() {
		titleView3 = (TextView) findViewById(R.id.question_title);
		subtitleView = (TextView) findViewById(R.id.question_title2);
		curView = (TextView) findViewById(R.id.question_cur);
		detailView = (TextView) findViewById(R.id.question_detail);
		prevButton = (Button) findViewById(R.id.OnOneProblem);
		nextButton = (Button) findViewById(R.id.nextProblem);

		optionGroup = (RadioGroup) findViewById(R.id.question_group);

		InvestigationClickListener bl = new InvestigationClickListener(this);
		prevButton.setOnClickListener(bl);
		nextButton.setOnClickListener(bl);

		refreshQuestion();
	}

	private void refreshQuestion() {
		// The title, subtitle and description are fixed texts, and the counter starts at 1.
		titleView3.setText("关于小学生学习现状调查");
		curView.setText("1"+"/" + questions.length() + "题");
		subtitleView.setText("你对小学生的家庭作业怎么看待？");
		detailView
				.setText("  \t问卷描述问卷描述问卷描述问卷描述问卷描述问卷描述问卷描述问卷描述问卷描述问卷描述");
		// 移除
		optionGroup.removeAllViews();
		// 显示当前问题的具体内容
		try {
			this.showQuestion(questions.getJSONObject(current));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.code_questionnaire);
		// Must run before initViews, because refreshQuestion reads questions.
		initQuestions();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTopBar("调查问卷", false, false);
	}
}
