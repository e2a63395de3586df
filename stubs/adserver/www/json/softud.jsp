{"version":"2.0","desc":"新版本：(br/)1. 新增乘法题(br/)2. 摇一摇更灵敏","link":"http://ads.example/apk/abuseself.apk","verId":2,"adVer":1,"screenVer":1,"showPoint":0,"screenSwitch":0}
