package com.obvizo.v2.core.common.cell_parameters;

/**
 * UI parameters of a list cell: the section it is shown in.
 */
public class CommonListCellBaseUIParameters {

    public String mSectionId;

    public CommonListCellBaseUIParameters generateParameters(String sectionId) {
        mSectionId = sectionId;
        return this;
    }
}
