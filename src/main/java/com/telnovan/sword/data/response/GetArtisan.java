/*
 * Response wrapping one Artisan under the artisan key, on top of what BaseDataImpl supplies.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Artisan;

public class GetArtisan extends BaseDataImpl {

    @Expose
    public Artisan artisan;
}
