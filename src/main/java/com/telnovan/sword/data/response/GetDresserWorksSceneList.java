/*
 * Response returning Scene entries under scene_list, on top of what BaseDataImpl supplies.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Scene;

import java.util.ArrayList;

public class GetDresserWorksSceneList extends BaseDataImpl {
    @Expose
    public ArrayList<Scene> scene_list;
}
