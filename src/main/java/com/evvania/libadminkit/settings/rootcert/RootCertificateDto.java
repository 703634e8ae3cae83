/*
 * Carries a root certificate's name and content, tagged with the parameter names CertificateName
 * and CertificateContent. It gives equality, a hash code and hash bytes over both fields.
 */
package com.evvania.libadminkit.settings.rootcert;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RootCertificateDto
  implements HashSerializable, Serializable
{
  private static final long serialVersionUID = -5235188831283160941L;

  @Parameter("CertificateName")
  public String name = "";

  @Parameter("CertificateContent")
  public String data = "";

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
    // RootCertificateDto.
    if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    RootCertificateDto rootCertificateDto = (RootCertificateDto)obj;
    return (Objects.equals(this.name, rootCertificateDto.name)) && (Objects.equals(this.data, rootCertificateDto.data));
  }

  @Override
  public int hashCode()
  {
    // Uses the same two fields as equals, and Objects.hash accepts null values.
    return Objects.hash(new Object[] { this.name, this.data });
  }

  @Override
  public byte[] serializeForHash()
  {
    // The name goes in first, followed by the content's hash code.
    List hashFields = new ArrayList();
    if (this.name != null)
      hashFields.add(this.name);
    // Content enters only as its String hashCode, so two contents with the same hashCode give the
    // same bytes. A null name or a null data is skipped.
    if (this.data != null)
      hashFields.add(Integer.valueOf(this.data.hashCode()));
    return BinarySerializer.serialize(Collections.unmodifiableList(hashFields));
  }
}
