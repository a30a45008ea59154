/*
 * Handles the site-assessment section of the same form: site area, staff count, own-transport
 * choice and free-text truck, equipment and product notes, all stored in the shared
 * PromotionAssessmentBean. The radio group writes its choice into the bean as soon as it changes,
 * while the text fields are copied only when saveInput is called. fillFields loads an existing
 * bean back into the views. Calling fillFields before saveInput matters because it replaces the
 * bean that saveInput writes to.
 */
package com.tl.cn2401.enterprise.promotion.assessment;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentBean;
import com.tl.commonlibrary.ui.widget.NumberEditText;

public class AssessmentInfoPanel
{
    private AssessmentFormActivity activity;

    private PromotionAssessmentBean assessment;

    private NumberEditText squareEditText;
    private NumberEditText peopleEditText;
    private EditText truckEditText;
    private EditText deviceEditText;
    private EditText productEditText;
    private RadioGroup transportGroup;

    public AssessmentInfoPanel(AssessmentFormActivity activity, PromotionAssessmentBean assessment)
    {
        this.activity = activity;
        this.assessment = assessment;
        bindViews();
    }

    /**
     * Area and staff counts of zero or less are shown as empty, so an unset value shows the
     * field's hint instead of "0". Any isOwnCar value other than 1 selects "no".
     */
    public void fillFields(PromotionAssessmentBean assessment)
    {
        this.assessment = assessment;
        if (assessment.getSiteArea() > 0)
        {
            squareEditText.setText("" + assessment.getSiteArea());
        }
        else
        {
            squareEditText.setText("");
        }
        if (assessment.getEmployeeNumber() > 0)
        {
            peopleEditText.setText("" + assessment.getEmployeeNumber());
        }
        else
        {
            peopleEditText.setText("");
        }
        // Checking a radio button fires the listener, which writes the same value back into the
        // newly assigned bean.
        transportGroup.check(assessment.getIsOwnCar() == 1 ? R.id.transportYesRBtn : R.id.transportNoRBtn);
        truckEditText.setText(assessment.getCarInfo());
        deviceEditText.setText(assessment.getEquipmentInfo());
        productEditText.setText(assessment.getMachiningInfo());
    }

    private void bindViews()
    {
        squareEditText = (NumberEditText) activity.findViewById(R.id.assessmentSquareEText);
        peopleEditText = (NumberEditText) activity.findViewById(R.id.assessmentPeopleEText);
        truckEditText = (EditText) activity.findViewById(R.id.assessmentTruckEText);
        deviceEditText = (EditText) activity.findViewById(R.id.assessmentDeviceEText);
        productEditText = (EditText) activity.findViewById(R.id.assessmentProductEText);
        transportGroup = (RadioGroup) activity.findViewById(R.id.transportRGroup);

        // Maps the checked button to 1 for yes and 0 for no. Other ids leave the bean unchanged.
        transportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.transportYesRBtn)
                {
                    assessment.setIsOwnCar(1);
                }
                else if (checkedId == R.id.transportNoRBtn)
                {
                    assessment.setIsOwnCar(0);
                }
            }
        });

        // Runs after the listener is set, so a freshly constructed panel already stores isOwnCar 0
        // in the bean.
        transportGroup.check(R.id.transportNoRBtn);
    }

    /**
     * An empty number field is stored as 0. Text that cannot be parsed as an int shows the
     * "invalid" toast, for example "12a" or a value above Integer.MAX_VALUE, while "0" or "-3"
     * shows the "limited" toast. Validation stops at the first error, so a valid area is already
     * saved when the staff count then fails.
     */
    public boolean saveInput()
    {
        String squareStr = squareEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(squareStr))
        {
            try
            {
                int square = Integer.parseInt(squareStr);
                if (square <= 0)
                {
                    CommonUtils.showToast(activity.getString(R.string.hint_assessment_square_limited));
                    return false;
                }
                else
                {
                    assessment.setSiteArea(square);
                }
            }
            catch (Exception e)
            {
                CommonUtils.showToast(activity.getString(R.string.hint_assessment_square_invalid));
                return false;
            }
        }
        else
        {
            assessment.setSiteArea(0);
        }

        String peopleStr = peopleEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(peopleStr))
        {
            try
            {
                int people = Integer.parseInt(peopleStr);
                if (people <= 0)
                {
                    CommonUtils.showToast(activity.getString(R.string.hint_assessment_people_limited));
                    return false;
                }
                else
                {
                    assessment.setEmployeeNumber(people);
                }
            }
            catch (Exception e)
            {
                CommonUtils.showToast(activity.getString(R.string.hint_assessment_people_invalid));
                return false;
            }
        }
        else
        {
            assessment.setEmployeeNumber(0);
        }

        // The free-text fields are optional and are stored trimmed, possibly as empty strings.
        String truck = truckEditText.getText().toString().trim();
        assessment.setCarInfo(truck);
        String device = deviceEditText.getText().toString().trim();
        assessment.setEquipmentInfo(device);
        String product = productEditText.getText().toString().trim();
        assessment.setMachiningInfo(product);
        return true;
    }

}
