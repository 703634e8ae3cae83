package com.evvania.libadminkit;

import app.policy.Resettable;
import app.scheduler.CoreUtils;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.settings.rootcert.RootCertificateDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The root certificates that the policy asks to install on the device. */
public final class RootCertificatesSetting implements HashSerializable, Serializable, Resettable {
    private static final long serialVersionUID = 1L;

    @Parameter(value = "RootCertificateList", itemType = RootCertificateDto.class)
    public List<RootCertificateDto> certificates;

    public RootCertificatesSetting() {
        reset();
    }

    @Override
    public void reset() {
        certificates = new ArrayList<>();
    }

    @Override
    public byte[] serializeForHash() {
        return CoreUtils.serializeToBytes(this);
    }
}
