/*
 * Profile model filled by Gson from the user-account service: nickname, avatar, mobile, invite
 * code, birthday and sex in raw and display forms, an organization flag, interest categories and
 * the bound third-party login types. It implements Serializable so an instance can be written to
 * an object stream, and its toString renders the fields from NickName through Interests as
 * JSON-style text.
 */
package com.beldetec.zhishitong.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {

  @SerializedName("NickName")
  private String NickName;
  @SerializedName("HeadPic")
  private String HeadPic;
  @SerializedName("Mobile")
  private String Mobile;
  /**
   * Gson uses the implicit no-argument constructor here, so this initial value survives when the
   * response omits InviteCode, while an explicit JSON null still overwrites it with null.
   */
  @SerializedName("InviteCode")
  private String InviteCode = "";
  @SerializedName("BirthdayShow")
  private String BirthdayShow;
  @SerializedName("SexShow")
  private String SexShow;
  @SerializedName("Birthday")
  private String Birthday;
  @SerializedName("Sex")
  private int Sex;
  /**
   * Unlike the other keys this one starts in lower case, and Gson matches it exactly, so a server
   * key of IsOrganization would leave the field at 0.
   */
  @SerializedName("isOrganization")
  private int isOrganization;
  /**
   * Gson builds each interest with the mappings of CourseCategoryAllInfoBean.CategoriesBean.
   */
  @SerializedName("Interests")
  private List<CourseCategoryAllInfoBean.CategoriesBean> Interests;
  /** 已绑定的第三方登录类型（1 QQ，3 微信） */
  @SerializedName("ThirdLoginTypes")
  private List<Integer> ThirdLoginTypes;

  public String getNickName() {
    return NickName;
  }

  public void setNickName(String nickName) {
    NickName = nickName;
  }

  public String getHeadPic() {
    return HeadPic;
  }

  public void setHeadPic(String headPic) {
    HeadPic = headPic;
  }

  public String getMobile() {
    return Mobile;
  }

  public void setMobile(String mobile) {
    Mobile = mobile;
  }

  public String getInviteCode() {
    return InviteCode;
  }

  public void setInviteCode(String inviteCode) {
    InviteCode = inviteCode;
  }

  public String getBirthdayShow() {
    return BirthdayShow;
  }

  public void setBirthdayShow(String birthdayShow) {
    BirthdayShow = birthdayShow;
  }

  public String getSexShow() {
    return SexShow;
  }

  public void setSexShow(String sexShow) {
    SexShow = sexShow;
  }

  public String getBirthday() {
    return Birthday;
  }

  public void setBirthday(String birthday) {
    Birthday = birthday;
  }

  public int getSex() {
    return Sex;
  }

  public void setSex(int sex) {
    Sex = sex;
  }

  public int getIsOrganization() {
    return this.isOrganization;
  }

  public void setIsOrganization(int isOrganization) {
    this.isOrganization = isOrganization;
  }

  public List<CourseCategoryAllInfoBean.CategoriesBean> getInterests() {
    return Interests;
  }

  public void setInterests(List<CourseCategoryAllInfoBean.CategoriesBean> interests) {
    Interests = interests;
  }

  /**
   * Only a getter exists; Gson sets the list from the response, and it is null if the key is
   * absent.
   */
  public List<Integer> getThirdLoginTypes() {
    return ThirdLoginTypes;
  }

  /**
   * Sex and isOrganization appear unquoted as numbers, and Interests prints through the list's own
   * toString, so its elements show however CategoriesBean renders itself.
   */
  @Override
  public String toString() {
    return "{\"NickName\": \"" + NickName + "\", \"HeadPic\": \"" + HeadPic
        + "\", \"Mobile\": \"" + Mobile + "\", \"InviteCode\": \"" + InviteCode
        + "\", \"BirthdayShow\": \"" + BirthdayShow + "\", \"SexShow\": \"" + SexShow
        + "\", \"Birthday\": \"" + Birthday + "\", \"Sex\":" + Sex + ", \"isOrganization\":" + isOrganization + ", \"Interests\":" + Interests + "}".replace(" ", "");
  }

}
