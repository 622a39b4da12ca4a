package com.brabezo.ctp.ctp.network.request.data;

/**
 * 그룹 멤버(학생) 정보를 서버에 요청 할 때 입력할 요청 변수 모델 : 멤버(학생) id와 참여 유형
 */

public class GroupMemberData {
    /**
     * std_id and proc_type are stored exactly as given, with no null check on proc_type.
     */
    private int std_id;
    private String proc_type;

    /**
     * 그룹 멤버(학생) 정보를 위한 모델 생성자
     * @param std_id 멤버(학생)의 id
     * @param proc_type 선생님 or 평가 선생님 정보
     */
    public GroupMemberData(int std_id, String proc_type){
        this.std_id = std_id;
        this.proc_type = proc_type;
    }
}
