/*
 * Collects a vehicle plate number and car type for one or more user activity records and saves
 * them as the outbound ("go") or return trip. onCreate reads the intent extras and starts a
 * car-type fetch. When that fetch returns, batch mode builds blank radio buttons; otherwise the
 * record's saved plate and type are fetched and prefilled. A custom keyboard feeds characters into
 * the grid view and swaps layouts by cell position. The menu action checks the length and calls
 * one of four saves, which on success open SignaturePadActivity or just finish.
 */
package hz.xmut.com.conference_android.activity.home;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;
import com.jungly.gridpasswordview.GridPasswordView;
import com.kw.lib.ui.keyboardview.XKeyboardView;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.beans.CarTypeEntity;
import hz.xmut.com.conference_android.util.beans.UserActivityInfoEntityVo;
import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InputCarNumberActivity extends BaseActivity {
	private static final String TAG = "InputCarNumberActivity:";
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.gpvPlateNumber)
	GridPasswordView gpvPlateNumber;
	@BindView(R.id.rg_car_type)
	RadioGroup rgCarType;
	/**
	 * Holds the "user" preferences; each request reads the token from here and passes null when
	 * none is stored.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Id of the single record used by the non-batch paths; it must parse as a long for the prefill
	 * request.
	 */
	private String userActivityId;
	/**
	 * Record ids sent together by the batch saves and passed on to the signature screen.
	 */
	private ArrayList<Integer> userActivityIds;
	/**
	 * Car type sent with every save. It is written by the prefill and by radio clicks, and in
	 * batch mode it stays empty until a button is clicked.
	 */
	private String carTypeName = "";
	/**
	 * "go" selects the outbound fields; any other value, including a missing extra (null), selects
	 * the return fields.
	 */
	private String goOrBack = "";
	private List<CarTypeEntity> carTypeEntities;
	@BindView(R.id.view_keyboard)
	XKeyboardView viewKeyboard;
	/**
	 * True when opened from a detail screen: the menu uses the save layout, and a successful
	 * single save just finishes instead of moving on to signing.
	 */
	private boolean isDetailTurn;
	/**
	 * Selects the list-based requests and skips the prefill.
	 */
	private boolean isBatch;

	@Override
	@RequiresApi(api = Build.VERSION_CODES.N)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_car_number);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// The car-type request starts before the extras are read. Its callback runs later on the
		// main thread, after onCreate has set userActivityId, isBatch and goOrBack.
		getCarType();
		userActivityId = getIntent().getStringExtra("userActivityId");
		userActivityIds = getIntent().getIntegerArrayListExtra("userActivityIds");
		// The field's own default (false) is the fallback when the extra is absent.
		isDetailTurn = getIntent().getBooleanExtra("isDetailTurn", isDetailTurn);
		isBatch = getIntent().getBooleanExtra("isBatch", isBatch);
		goOrBack = getIntent().getStringExtra("goOrBack");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("输入车牌号");
		testPlateNumberInput();
	}

	/**
	 * Adds one radio button per fetched car type, with ids 0, 1, 2… in list order, and checks the
	 * one whose name equals carType. For example, carType "B" with types [A, B] checks id 1. It
	 * needs carTypeEntities set and appends to the group, so each call adds a full new set of
	 * buttons.
	 */
	private void buildCarType(String carType) {
		List<String> carTypeList = new ArrayList<>();
		for (CarTypeEntity carTypeEntity : carTypeEntities) {
			carTypeList.add(carTypeEntity.getName());
		}
		int i = 0;
		for (final String e : carTypeList) {
			RadioButton radioButton = new RadioButton(this);
			// Width 0 with weight 1 splits the row evenly among the buttons.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ActionBar.LayoutParams.WRAP_CONTENT, 1);
			radioButton.setText(e);
			radioButton.setId(i++);
			if (StringUtils.isNotBlank(carType) && carType.equals(e)) {
				radioButton.setChecked(true);
			}
			// A click records the button's label as carTypeName. The preselection only sets the
			// checked state, so the prefill assigns carTypeName itself.
			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					carTypeName = e;
				}
			});
			rgCarType.addView(radioButton, params);

		}
	}

	/**
	 * Same buttons as buildCarType but none preselected, since batch mode has no single saved
	 * record to copy from.
	 */
	private void buildCarTypeBatch() {
		List<String> carTypeList = new ArrayList<>();
		for (CarTypeEntity carTypeEntity : carTypeEntities) {
			carTypeList.add(carTypeEntity.getName());
		}
		int i = 0;
		for (final String e : carTypeList) {
			RadioButton radioButton = new RadioButton(this);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ActionBar.LayoutParams.WRAP_CONTENT, 1);
			radioButton.setText(e);
			radioButton.setId(i++);
			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					carTypeName = e;
				}
			});
			rgCarType.addView(radioButton, params);
		}
	}

	/**
	 * Opens with the province keyboard visible because the first cell is filled first, and routes
	 * key presses into the grid view.
	 */
	private void testPlateNumberInput() {
		viewKeyboard.setKeyboard(new Keyboard(this, R.xml.provice));
		viewKeyboard.setVisibility(View.VISIBLE);

		viewKeyboard.setIOnKeyboardListener(new XKeyboardView.IOnKeyboardListener() {
			@Override
			public void onInsertKeyEvent(String text) {
				gpvPlateNumber.appendPassword(text);
			}

			@Override
			public void onDeleteKeyEvent() {
				gpvPlateNumber.deletePassword();

			}
		});
		// Makes the grid show the typed characters instead of masking them.
		gpvPlateNumber.togglePasswordVisibility();

		gpvPlateNumber.setOnPasswordChangedListener(
				new GridPasswordView.OnPasswordChangedListener() {
					// Picks the keyboard for the cell about to be filled. Index 0 gets the
					// province layout, 1 the letter layout, and 2 to 5 letters and digits. Indexes
					// 6 and 7 get letters and digits, with Chinese characters added when the plate
					// starts with "粤Z". From index 8 on, the keyboard is hidden and false is
					// returned.
					@Override
					public boolean beforeInput(int index) {
						if (0 == index) {
							viewKeyboard.setKeyboard(new Keyboard(InputCarNumberActivity.this, R.xml.provice));//汉字
							viewKeyboard.setVisibility(View.VISIBLE);
							return true;
						} else if (index >= 1 && index < 2) {
							viewKeyboard.setKeyboard(new Keyboard(InputCarNumberActivity.this, R.xml.english));//单个字母
							viewKeyboard.setVisibility(View.VISIBLE);
							return true;
						} else if (index >= 2 && index < 6) {
							viewKeyboard.setKeyboard(new Keyboard(InputCarNumberActivity.this, R.xml.qwerty_without_chinese));//字母和数字
							viewKeyboard.setVisibility(View.VISIBLE);
							return true;
						} else if (index >= 6 && index < 8) {
							// Only this prefix gets the layout with Chinese characters for the
							// last two cells: "粤Z1234" at index 6 gets qwerty, "粤B1234" gets
							// qwerty_without_chinese.
							if (gpvPlateNumber.getPassWord().startsWith("粤Z")) {
								viewKeyboard.setKeyboard(new Keyboard(InputCarNumberActivity.this, R.xml.qwerty));//包含汉字的字母和数字，即最后两位字母和数字
							} else {
								viewKeyboard.setKeyboard(new Keyboard(InputCarNumberActivity.this, R.xml.qwerty_without_chinese));//字母和数字
							}
							viewKeyboard.setVisibility(View.VISIBLE);
							return true;
						} else {
							viewKeyboard.setVisibility(View.GONE);
							return false;
						}

					}

					@Override
					public void onTextChanged(String psw) {
						Log.e(TAG, "onTextChanged：" + psw);
					}

					@Override
					public void onInputFinish(String psw) {
						Log.e(TAG, "onInputFinish：" + psw);
					}
				}
		);
	}

	/**
	 * isDetailTurn decides which menu resource is inflated; the handler below reacts only to the
	 * saveBut item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (isDetailTurn) {
			getMenuInflater().inflate(R.menu.menu_save, menu);
		} else {
			getMenuInflater().inflate(R.menu.menu_next, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.saveBut) {
			// The trimmed length of at least 7 is the only check: 6 characters shows the error
			// toast and sends nothing.
			if (gpvPlateNumber.getPassWord().trim().length() >= 7) {
				// Four save variants: go or back, crossed with single or batch.
				if ("go".equals(goOrBack)) {
					if (isBatch) {
						saveCarNumberBatch();
					} else {
						saveCarNumber();
					}
				} else {
					if (isBatch) {
						saveBackCarNumberBatch();
					} else {
						saveBackCarNumber();
					}

				}
			} else {
				Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
			}

		}
		// Every item, including the up arrow, also falls through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fetches the single record, prefills the plate and car type for the current direction, then
	 * builds the radio buttons. It is reached only from getCarType's callback in non-batch mode,
	 * so carTypeEntities is already set.
	 */
	private void buildCarNumberAndType() {
		String token = sharedPreferences.getString("token", null);
		// A new Retrofit client is built for each request against Constant.URL_DEV with the
		// FastJson converter; every request method in this class repeats this setup.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Constant.URL_DEV)
				.addConverterFactory(FastJsonConverterFactory.create())
				.build();
		GetRequest_Interface request =
				retrofit.create(GetRequest_Interface.class);
		// userActivityId must hold a decimal number, or parseLong throws before the request is
		// sent.
		Call<ResponseUtils> call = request.getUserActivityInfo(token, Long.parseLong(userActivityId));
		call.enqueue(new retrofit2.Callback<ResponseUtils>() {

			@Override
			@RequiresApi(api = Build.VERSION_CODES.N)
			public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
				UserActivityInfoEntityVo userActivityInfoEntityVo = JSON.parseObject(response.body() == null ? null : response.body().getResult(), UserActivityInfoEntityVo.class);
				// 没有取到行程（如服务器返回错误）时，与请求失败一样不填入
				if (userActivityInfoEntityVo == null) {
					return;
				}
				if ("go".equals(goOrBack)) {
					// A blank saved plate leaves the grid empty. The type is copied even when
					// null, and the save later sends a blank or null type as null.
					if (StringUtils.isNotBlank(userActivityInfoEntityVo.getGoCarNumber())) {
						gpvPlateNumber.setPassword(userActivityInfoEntityVo.getGoCarNumber());
					}
					carTypeName = userActivityInfoEntityVo.getGoCarType();
					buildCarType(userActivityInfoEntityVo.getGoCarType());
				} else {
					if (StringUtils.isNotBlank(userActivityInfoEntityVo.getBackCarNumber())) {
						gpvPlateNumber.setPassword(userActivityInfoEntityVo.getBackCarNumber());
					}
					carTypeName = userActivityInfoEntityVo.getBackCarType();
					buildCarType(userActivityInfoEntityVo.getBackCarType());
				}
				Log.e(TAG, "onResponse: " + response.body());
			}

			// A failed prefill is only logged, and no radio buttons are added.
			@Override
			public void onFailure(Call<ResponseUtils> call, Throwable t) {
				System.out.println("连接失败");
				Log.e(TAG, "onFailure: " + t);
			}
		});
	}

	/**
	 * Saves the outbound plate and type for one record. On code 0 it either finishes (detail mode)
	 * or passes the record to SignaturePadActivity marked "go" and non-batch. finish removes this
	 * screen so Back does not return to it.
	 */
	private void saveCarNumber() {
		String token = sharedPreferences.getString("token", null);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Constant.URL_DEV)
				.addConverterFactory(FastJsonConverterFactory.create())
				.build();
		GetRequest_Interface request =
				retrofit.create(GetRequest_Interface.class);
		Map<String, String> map = new HashMap<>();
		map.put("userActivityId", userActivityId);
		map.put("carNumber", gpvPlateNumber.getPassWord());
		// A blank choice is sent as null rather than as an empty string.
		map.put("carType", StringUtils.isBlank(carTypeName) ? null : carTypeName);
		Call<ResponseUtils> call = request.saveCarNumber(token, map);
		call.enqueue(new retrofit2.Callback<ResponseUtils>() {

			@Override
			@RequiresApi(api = Build.VERSION_CODES.N)
			public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
				// Success needs both a body and result code 0; any other code shows the server's
				// own message.
				if (response.body() != null && response.body().getCode() == 0) {
					Toast.makeText(InputCarNumberActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					if (isDetailTurn){
						finish();
					}else {
						Intent intent=new Intent(InputCarNumberActivity.this, SignaturePadActivity.class);
						intent.putExtra("userActivityId",userActivityId);
						intent.putExtra("goOrBack","go");
						intent.putExtra("isBatch",false);
						startActivity(intent);
						finish();
					}
				} else {
					Toast.makeText(InputCarNumberActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
				}
				Log.e(TAG, "onResponse: " + response.body());
			}

			@Override
			public void onFailure(Call<ResponseUtils> call, Throwable t) {
				Toast.makeText(InputCarNumberActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				Log.e(TAG, "onFailure: " + t);
			}
		});
	}

	/**
	 * Batch outbound save. It sends the id list under userActivityIds and always continues to
	 * signing with that list, whatever isDetailTurn is.
	 */
	private void saveCarNumberBatch() {
		String token = sharedPreferences.getString("token", null);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Constant.URL_DEV)
				.addConverterFactory(FastJsonConverterFactory.create())
				.build();
		GetRequest_Interface request =
				retrofit.create(GetRequest_Interface.class);
		// Values are Object because the ids go as a list, not a string.
		Map<String, Object> map = new HashMap<>();
		map.put("userActivityIds", userActivityIds);
		map.put("carNumber", gpvPlateNumber.getPassWord());
		map.put("carType", StringUtils.isBlank(carTypeName) ? null : carTypeName);
		Call<ResponseUtils> call = request.saveCarNumberBatch(token, map);
		call.enqueue(new retrofit2.Callback<ResponseUtils>() {

			@Override
			@RequiresApi(api = Build.VERSION_CODES.N)
			public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
				if (response.body() != null && response.body().getCode() == 0) {
					Toast.makeText(InputCarNumberActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(InputCarNumberActivity.this, SignaturePadActivity.class);
					intent.putIntegerArrayListExtra("userActivityIds", userActivityIds);
					intent.putExtra("goOrBack", "go");
					intent.putExtra("isBatch", true);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(InputCarNumberActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
				}
				Log.e(TAG, "onResponse: " + response.body());
			}

			@Override
			public void onFailure(Call<ResponseUtils> call, Throwable t) {
				Toast.makeText(InputCarNumberActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				Log.e(TAG, "onFailure: " + t);
			}
		});
	}

	/**
	 * Return-trip counterpart of saveCarNumber: the same flow, but the fields are backCarNumber
	 * and backCarType and the signing screen gets "back".
	 */
	private void saveBackCarNumber() {
		String token = sharedPreferences.getString("token", null);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Constant.URL_DEV)
				.addConverterFactory(FastJsonConverterFactory.create())
				.build();
		GetRequest_Interface request =
				retrofit.create(GetRequest_Interface.class);
		Map<String, String> map = new HashMap<>();
		map.put("userActivityId", userActivityId);
		map.put("backCarNumber", gpvPlateNumber.getPassWord());
		map.put("backCarType", StringUtils.isBlank(carTypeName) ? null : carTypeName);
		Call<ResponseUtils> call = request.saveBackCarNumber(token, map);
		call.enqueue(new retrofit2.Callback<ResponseUtils>() {

			@Override
			@RequiresApi(api = Build.VERSION_CODES.N)
			public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
				if (response.body() != null && response.body().getCode() == 0) {
					Toast.makeText(InputCarNumberActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					if (isDetailTurn){
						finish();
					}else {
						Intent intent=new Intent(InputCarNumberActivity.this, SignaturePadActivity.class);
						intent.putExtra("userActivityId",userActivityId);
						intent.putExtra("goOrBack","back");
						intent.putExtra("isBatch",false);
						startActivity(intent);
						finish();
					}
				} else {
					Toast.makeText(InputCarNumberActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
				}
				Log.e(TAG, "onResponse: " + response.body());
			}

			@Override
			public void onFailure(Call<ResponseUtils> call, Throwable t) {
				Toast.makeText(InputCarNumberActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				Log.e(TAG, "onFailure: " + t);
			}
		});
	}

	/**
	 * Return-trip batch save, matching saveCarNumberBatch but with the back field names and "back"
	 * passed to signing.
	 */
	private void saveBackCarNumberBatch() {
		String token = sharedPreferences.getString("token", null);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Constant.URL_DEV)
				.addConverterFactory(FastJsonConverterFactory.create())
				.build();
		GetRequest_Interface request =
				retrofit.create(GetRequest_Interface.class);
		Map<String, Object> map = new HashMap<>();
		map.put("userActivityIds", userActivityIds);
		map.put("backCarNumber", gpvPlateNumber.getPassWord());
		map.put("backCarType", StringUtils.isBlank(carTypeName) ? null : carTypeName);
		Call<ResponseUtils> call = request.saveBackCarNumberBatch(token, map);
		call.enqueue(new retrofit2.Callback<ResponseUtils>() {

			@Override
			@RequiresApi(api = Build.VERSION_CODES.N)
			public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
				if (response.body() != null && response.body().getCode() == 0) {
					Toast.makeText(InputCarNumberActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(InputCarNumberActivity.this, SignaturePadActivity.class);
					intent.putIntegerArrayListExtra("userActivityIds", userActivityIds);
					intent.putExtra("goOrBack", "back");
					intent.putExtra("isBatch", true);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(InputCarNumberActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
				}
				Log.e(TAG, "onResponse: " + response.body());
			}

			@Override
			public void onFailure(Call<ResponseUtils> call, Throwable t) {
				Toast.makeText(InputCarNumberActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				Log.e(TAG, "onFailure: " + t);
			}
		});
	}

	/**
	 * Loads the car-type list that both button builders loop over. On success it branches on
	 * isBatch, so the prefill starts only after the types arrive and the preselection can match
	 * against them.
	 */
	public void getCarType() {
		String token = sharedPreferences.getString("token", null);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Constant.URL_DEV)
				.addConverterFactory(FastJsonConverterFactory.create())
				.build();
		GetRequest_Interface request =
				retrofit.create(GetRequest_Interface.class);
		Call<ResponseUtils> call = request.getCarType(token);
		call.enqueue(new retrofit2.Callback<ResponseUtils>() {

			@Override
			@RequiresApi(api = Build.VERSION_CODES.N)
			public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
				Log.e(TAG, "onResponse: " + response.body());
				carTypeEntities = JSON.parseArray(response.body() == null ? null : response.body().getResult(), CarTypeEntity.class);
				// 没有取到车型（如服务器返回错误）时，与请求失败一样不建选项
				if (carTypeEntities == null) {
					return;
				}
				if (isBatch) {
					buildCarTypeBatch();
				} else {
					buildCarNumberAndType();
				}
			}

			// A failed fetch is only logged, and the radio group stays empty.
			@Override
			public void onFailure(Call<ResponseUtils> call, Throwable t) {
				System.out.println("连接失败");
				Log.e(TAG, "onFailure: " + t);
			}
		});
	}

	/**
	 * Back first hides a visible keyboard and consumes the key; only when the keyboard is already
	 * hidden does Back reach the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewKeyboard.isShown()) {
				viewKeyboard.setVisibility(View.GONE);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);

	}
}
