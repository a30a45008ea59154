/*
 * Edits the workshop part of an assessment: site area, employee count, whether the customer owns
 * transport, and free-text truck, equipment and machining notes. The constructor finds the views
 * in the host activity and wires the transport radio group. bindAssessment copies a loaded bean
 * into the fields, and validate copies the fields back into the current bean, so validate must run
 * before the bean is sent. The radio listener writes straight into the bean, while the text fields
 * reach it only through validate.
 */
package com.tl.cn2401.enterprise.promotion.assessment;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentBean;
import com.tl.commonlibrary.ui.widget.NumberEditText;

/****
 * 拓客资料评估表-车间具体情况表单
 ****/
public class AssessmentDetailForm {

    private AssessmentFormActivity activity;
    private PromotionAssessmentBean assessment;

    private NumberEditText siteAreaEdit;
    private NumberEditText employeeEdit;
    private EditText truckEdit;
    private EditText deviceEdit;
    private EditText productEdit;
    private RadioGroup transportGroup;

    public AssessmentDetailForm(AssessmentFormActivity activity, PromotionAssessmentBean assessment) {
        this.activity = activity;
        this.assessment = assessment;
        bindViews();
    }


    /**
     * Replaces the bean the form writes into, so later radio changes and validate calls target the
     * loaded record. Zero or negative area and employee values show as an empty field, matching
     * validate, which stores an empty field as 0.
     */
    public void bindAssessment(PromotionAssessmentBean assessment) {
        this.assessment = assessment;
        if (assessment.getSiteArea() > 0) {
            siteAreaEdit.setText(assessment.getSiteArea() + "");
        } else {
            siteAreaEdit.setText("");
        }
        if (assessment.getEmployeeNumber() > 0) {
            employeeEdit.setText(assessment.getEmployeeNumber() + "");
        } else {
            employeeEdit.setText("");
        }
        // Any isOwnCar value other than 1 selects "no"; checking a button fires the listener,
        // which writes 1 or 0 back into the bean.
        transportGroup.check(assessment.getIsOwnCar() == 1 ? R.id.transportYesRBtn : R.id.transportNoRBtn);
        truckEdit.setText(assessment.getCarInfo());
        deviceEdit.setText(assessment.getEquipmentInfo());
        productEdit.setText(assessment.getMachiningInfo());
    }

    private void bindViews() {
        siteAreaEdit = (NumberEditText) activity.findViewById(R.id.assessmentSquareEText);
        employeeEdit = (NumberEditText) activity.findViewById(R.id.assessmentPeopleEText);
        truckEdit = (EditText) activity.findViewById(R.id.assessmentTruckEText);
        deviceEdit = (EditText) activity.findViewById(R.id.assessmentDeviceEText);
        productEdit = (EditText) activity.findViewById(R.id.assessmentProductEText);
        transportGroup = (RadioGroup) activity.findViewById(R.id.transportRGroup);

        transportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.transportYesRBtn:
                        assessment.setIsOwnCar(1);
                        break;
                    case R.id.transportNoRBtn:
                        assessment.setIsOwnCar(0);
                        break;
                    default:
                        break;
                }
            }
        });
        // Defaults a new form to "no"; if this changes the selection, the listener stores 0 in the
        // bean.
        transportGroup.check(R.id.transportNoRBtn);
    }

    /**
     * Returns false at the first bad number after showing a toast; fields checked before it keep
     * the values already written into the bean. For example "120" stores 120, "0" shows the
     * limited hint, and "12a" or a value past the int range makes parseInt throw and shows the
     * invalid hint.
     */
    public boolean validate() {
        String siteAreaText = siteAreaEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(siteAreaText)) {
            try {
                int siteArea = Integer.parseInt(siteAreaText);
                if (siteArea <= 0) {
                    UiUtils.showToast(activity.getString(R.string.hint_assessment_square_limited));
                    return false;
                }
                assessment.setSiteArea(siteArea);
            } catch (Exception e) {
                UiUtils.showToast(activity.getString(R.string.hint_assessment_square_invalid));
                return false;
            }

        } else {
            // An empty field is sent as 0, the same value bindAssessment shows as empty.
            assessment.setSiteArea(0);
        }

        String employeeText = employeeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(employeeText)) {
            try {
                int employeeNumber = Integer.parseInt(employeeText);
                if (employeeNumber <= 0) {
                    UiUtils.showToast(activity.getString(R.string.hint_assessment_people_limited));
                    return false;
                }
                assessment.setEmployeeNumber(employeeNumber);
            } catch (Exception e) {
                UiUtils.showToast(activity.getString(R.string.hint_assessment_people_invalid));
                return false;
            }
        } else {
            assessment.setEmployeeNumber(0);
        }

        // The text notes have no checks; trimmed and possibly empty strings are stored as they
        // are.
        String carInfo = truckEdit.getText().toString().trim();
        assessment.setCarInfo(carInfo);

        String deviceInfo = deviceEdit.getText().toString().trim();
        assessment.setEquipmentInfo(deviceInfo);

        String machineInfo = productEdit.getText().toString().trim();
        assessment.setMachiningInfo(machineInfo);
        return true;
    }

}
