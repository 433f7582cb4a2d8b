/*
 * Response that carries only the path string of a generated image, on top of what BaseDataImpl
 * supplies.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;

public class CreateTwoDimensionCodeImage extends BaseDataImpl {
    @Expose
    public String path;
}
