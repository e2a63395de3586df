{"adVer":{"adVer":1,"adVer2":0},"adContent":[
{"adId":"11","logo":"http://ads.example/img/icon1.png","caption":"天气通","title":"天气通","link":"http://client.appoffer.example/apk/weather.apk","memo":"七日天气预报","appPackage":"com.example.weather","message":"天气"},
{"adId":"12","logo":"http://ads.example/img/icon2.png","caption":"记账本","title":"记账本","link":"http://client.appoffer.example/apk/notes.apk","memo":"每天记一笔","appPackage":"com.example.notes","message":"记账"}
]}
