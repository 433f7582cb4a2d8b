package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Soft;

public class GetSoft extends BaseDataImpl {
    public Soft soft;
}
