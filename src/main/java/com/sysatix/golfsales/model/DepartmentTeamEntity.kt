package com.sysatix.golfsales.model

//"data": {
//    "initial_list": [
//        "A",
//        "B"," C"..."..."
//    ],
//    "user_list": [
//        {
//            "id": "456432****",
//            "name": "",
//            "pic": "",
//            "department_name": "测试销售"
//        }],
//    "items": [
//        {
//            "initial": "A",
//            "area": "华北区",
//            "department_info": [{
//                "id": "123542****",
//                "initial": "A",
//                "area": "测试销售",
//                "name": "测试销售"
//            }]
//        },
//        {
//            "initial": "B",
//            "area": "南方销售",
//            "department_info": [{
//                "id": "123543****",
//                "initial": "B",
//                "area": "南方销售",
//                "name": "南京销售"
//            }]
//        }
//    ]
//}
data class DepartmentTeamEntity(
        val initial_list: List<String>,
        val user_list: List<DepartmentWorkmateInfo>,
        val items: List<DepartmentTeamList>
)
